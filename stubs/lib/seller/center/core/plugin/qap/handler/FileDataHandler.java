/*
 * Stand-in for the other app version's file reader (its framework, which no file holds): a local
 * file ("path") read on a background thread and answered as Base64 ("data").
 */
package lib.seller.center.core.plugin.qap.handler;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.bridge.BridgeResult;
import com.taobao.qianniu.qap.bridge.CallbackContext;

import lib.seller.center.core.base.task.TaskRunner;
import lib.seller.center.core.plugin.qap.util.FileParseUtil;

public class FileDataHandler {
    public FileDataHandler(Activity activity) {
    }

    public void getFileData(JSONObject biz, CallbackContext callbackContext) {
        TaskRunner.execute(() -> {
            String data = FileParseUtil.toBase64(biz.getString("path"));
            BridgeResult result = new BridgeResult();
            if (data == null) {
                result.setErrorCode("QAP_FAILURE");
                result.setErrorMsg("file parse error");
                callbackContext.fail(result);
                return;
            }
            JSONObject answer = new JSONObject();
            answer.put("data", data);
            result.setData(answer);
            result.setErrorCode("QAP_SUCCESS");
            callbackContext.success(result);
        }, "getFileData");
    }
}
