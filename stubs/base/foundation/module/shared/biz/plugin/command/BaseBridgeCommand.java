/*
 * Stand-in for the other app version's plug-in bridge (its framework, which no file holds): a
 * command that a plug-in page's bridge call runs, with its callback context and arguments: the
 * host API bridge's external caller (QianNiuApi.registerExternalJsApi).
 */
package base.foundation.module.shared.biz.plugin.command;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.bridge.CallbackContext;

import lib.seller.center.core.plugin.qap.api.ApiCaller;

public abstract class BaseBridgeCommand extends ApiCaller {
    public abstract void execute(CallbackContext callbackContext, Context context, JSONObject args);

    @Override
    public void call(CallbackContext callbackContext, Context context, JSONObject biz) {
        execute(callbackContext, context, biz);
    }
}
