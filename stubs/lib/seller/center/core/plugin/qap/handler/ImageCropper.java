/*
 * Stand-in for the other app version's image cropper (its framework, which no file holds): the
 * plug-in's crop screen, given the request's crop parameters (CropImageParams' fields, and its
 * smallest size), answers with its RESPONSE, {"success": ...} or {"fail": ...}.
 */
package lib.seller.center.core.plugin.qap.handler;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.foundation.plugin.module.CropImageParams;
import com.global.seller.center.foundation.plugin.ui.activity.cropimage.CropImageActivity;
import com.taobao.qianniu.qap.bridge.BridgeResult;
import com.taobao.qianniu.qap.bridge.CallbackContext;

/**
 * Opens the crop screen with the request as CropImageParams, keeping the callback that
 * onActivityResult answers, so crop must run first; an OK RESPONSE succeeds with its "success"
 * part, anything else fails with "fail".
 */
public class ImageCropper {
    private final Activity activity;
    private CallbackContext callbackContext;

    public ImageCropper(Activity activity) {
        this.activity = activity;
    }

    public void crop(JSONObject biz, CallbackContext callbackContext, int requestCode) {
        this.callbackContext = callbackContext;
        Intent intent = new Intent(activity, CropImageActivity.class);
        intent.putExtra("com.taobao.qianniu.biz.protocol.ProtocolManager.ser", JSON.toJavaObject(biz, CropImageParams.class));
        intent.putExtra("minWidth", biz.getIntValue("minWidth"));
        intent.putExtra("minHeight", biz.getIntValue("minHeight"));
        activity.startActivityForResult(intent, requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        JSONObject response = data == null ? null : JSON.parseObject(data.getStringExtra("RESPONSE"));
        BridgeResult result = new BridgeResult();
        if (resultCode == Activity.RESULT_OK && response != null) {
            result.setData(response.get("success"));
            result.setErrorCode("QAP_SUCCESS");
            callbackContext.success(result);
        } else {
            result.setData(response == null ? null : response.get("fail"));
            result.setErrorCode("QAP_FAILURE");
            callbackContext.fail(result);
        }
    }
}
