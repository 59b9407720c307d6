/*
 * Stand-in for the other app version's feedback opener (its framework, which no file holds): the
 * app's feedback page, opened for a result; its closing told to the plug-in page.
 */
package lib.seller.center.core.plugin.qap.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.bralelix.android.seller.mine.feedback.FeedbackActivity;
import com.taobao.qianniu.qap.bridge.BridgeResult;
import com.taobao.qianniu.qap.bridge.CallbackContext;

public class FeedbackHandler {
    private final Context context;
    private final CallbackContext callbackContext;

    public FeedbackHandler(Context context, CallbackContext callbackContext) {
        this.context = context;
        this.callbackContext = callbackContext;
    }

    public void open(int requestCode) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        BridgeResult result = new BridgeResult();
        JSONObject answer = new JSONObject();
        answer.put("resultCode", resultCode);
        result.setData(answer);
        result.setErrorCode("QAP_SUCCESS");
        callbackContext.success(result);
    }
}
