/*
 * Stand-in for the other app version's file picker (its framework, which no file holds): pictures
 * ("type" image) from the plug-in's own photo picker (request 100, at most "maxCount"), other files
 * from the platform's content picker (request 200); the picked paths or addresses are answered
 * ("files").
 */
package lib.seller.center.core.plugin.qap.handler;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.foundation.plugin.module.photopicker.PhotoPicker;
import com.taobao.qianniu.qap.bridge.BridgeResult;
import com.taobao.qianniu.qap.bridge.CallbackContext;

public class FileSelector {
    private final Activity activity;
    private final CallbackContext callbackContext;

    public FileSelector(Activity activity, CallbackContext callbackContext) {
        this.activity = activity;
        this.callbackContext = callbackContext;
    }

    public void select(JSONObject biz, CallbackContext callbackContext, int requestCode) {
        if (biz != null && "image".equals(biz.getString("type"))) {
            PhotoPicker.from(activity).maxCount(Math.max(1, biz.getIntValue("maxCount"))).startForResult(100);
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE);
            activity.startActivityForResult(intent, 200);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        BridgeResult result = new BridgeResult();
        if (resultCode != Activity.RESULT_OK || data == null) {
            result.setErrorCode("QAP_CANCELED");
            callbackContext.fail(result);
            return;
        }
        JSONArray files = new JSONArray();
        if (requestCode == 100) {
            files.addAll(data.getStringArrayListExtra("k_photo_list"));
        } else if (data.getData() != null) {
            files.add(data.getData().toString());
        }
        JSONObject answer = new JSONObject();
        answer.put("files", files);
        result.setData(answer);
        result.setErrorCode("QAP_SUCCESS");
        callbackContext.success(result);
    }
}
