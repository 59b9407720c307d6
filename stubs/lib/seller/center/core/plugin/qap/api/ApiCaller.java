/*
 * Stand-in for the other app version's external bridge API (its framework, which no file holds):
 * an event that the host API bridge hands to a registered caller, with the request code under
 * which a caller that waits for a screen's result hears it.
 */
package lib.seller.center.core.plugin.qap.api;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.bridge.CallbackContext;

public abstract class ApiCaller {
    public int requestCode;

    public boolean needsCallback() {
        return false;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public abstract void call(CallbackContext callbackContext, Context context, JSONObject biz);

    public void onResult(CallbackContext callbackContext, int requestCode, Intent data) {
    }
}
