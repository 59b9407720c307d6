/*
 * Stand-in for the other app version's cloud upload (its framework, which no file holds): no cloud
 * storage is to be had, so each local file of "files" goes by the app's own file upload (the
 * feedback page's, ImageUploader) on a background thread; the addresses that the server gave back
 * are answered ("urls").
 */
package lib.seller.center.core.plugin.qap.handler;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.bridge.BridgeResult;
import com.taobao.qianniu.qap.bridge.CallbackContext;

import java.util.List;

import lib.core.app.base.support.net.ImageUploader;
import lib.core.app.base.support.net.UploadResult;
import lib.seller.center.core.base.task.TaskRunner;

public class UploadHandler {
    public UploadHandler(Activity activity) {
    }

    public void upload(JSONObject biz, CallbackContext callbackContext) {
        JSONArray files = biz == null ? null : biz.getJSONArray("files");
        TaskRunner.execute(() -> {
            List<UploadResult> uploaded = files == null || files.isEmpty() ? null
                    : ImageUploader.uploadImages(TextUtils.join(",", files), "qap_", false);
            BridgeResult result = new BridgeResult();
            if (uploaded == null) {
                result.setErrorCode("QAP_FAILURE");
                result.setErrorMsg("upload failed");
                callbackContext.fail(result);
                return;
            }
            JSONArray urls = new JSONArray();
            for (UploadResult one : uploaded) {
                urls.add(one.url);
            }
            JSONObject answer = new JSONObject();
            answer.put("urls", urls);
            result.setData(answer);
            result.setErrorCode("QAP_SUCCESS");
            callbackContext.success(result);
        }, "uploadFilesToAliyunOSS");
    }
}
