/*
 * Stand-in for the other app version's file preview (its framework, which no file holds): a local
 * file ("filePath", of "contentType") opened by the plug-in's TaskOpenFile; its error told by its
 * text.
 */
package lib.seller.center.core.plugin.qap.handler.preview;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.foundation.plugin.module.preview.TaskOpenFile;
import com.global.seller.center.foundation.session.LoginModule;
import com.taobao.qianniu.qap.bridge.BridgeResult;
import com.taobao.qianniu.qap.bridge.CallbackContext;

import app.runtime.global.AppGlobals;

public class PreviewHandler {
    public PreviewHandler(Activity activity) {
    }

    public void preview(JSONObject biz, CallbackContext callbackContext) {
        BridgeResult result = new BridgeResult();
        try {
            new TaskOpenFile().openFile(LoginModule.getInstance().getUserId(), biz.getString("filePath"), biz.getString("contentType"));
            result.setErrorCode("QAP_SUCCESS");
            callbackContext.success(result);
        } catch (TaskOpenFile.OpenFileErrorException e) {
            result.setErrorCode("QAP_FAILURE");
            result.setErrorMsg(AppGlobals.getApplication().getString(e.errorMsgId));
            callbackContext.fail(result);
        }
    }
}
