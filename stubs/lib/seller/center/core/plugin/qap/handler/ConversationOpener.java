/*
 * Stand-in for the other app version's conversation opener (its framework, which no file holds):
 * the app's chat page, opened by its link as a tapped chat notice opens it.
 */
package lib.seller.center.core.plugin.qap.handler;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.bralelix.service.nav.Nav;
import com.taobao.qianniu.qap.bridge.BridgeResult;
import com.taobao.qianniu.qap.bridge.CallbackContext;

import app.util7.PackageConfig;

public class ConversationOpener {
    public void open(Context context, CallbackContext callbackContext, JSONObject biz) {
        Nav.from(context).navigate(PackageConfig.getChatPageUrl());
        BridgeResult result = new BridgeResult();
        result.setErrorCode("QAP_SUCCESS");
        callbackContext.success(result);
    }
}
