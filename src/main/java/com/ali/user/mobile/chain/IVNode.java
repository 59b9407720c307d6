/*
 * Forwards identity verification results from a bridge URL. For passIVToken it broadcasts
 * NOTIFY_IV_SUCCESS with the page's token and scene and closes the page at once. For
 * consumeIVToken it builds a VerifyParam from intent extras and the query, then goConsumeIV sends
 * it through VerifyServiceImpl.goNonLoginConsume and closes the page only when the callback
 * answers. Other actions go to next.handle.
 */
package com.ali.user.mobile.chain;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.base.helper.BroadCastHelper;
import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.utils.BundleUtil;
import com.ali.user.mobile.verify.impl.VerifyServiceImpl;
import com.ali.user.mobile.verify.model.VerifyParam;
import com.ali.user.mobile.verify.model.VerifyTokenConsumedResponse;
import com.taobao.login4android.broadcast.LoginAction;

import java.util.HashMap;
import java.util.Map;

public class IVNode extends WebNode {

    @Override
    public boolean handle(Activity webActivity, String title, String url, WebNode next) {
        Uri loginUri = Uri.parse(url);
        Bundle bundle = BundleUtil.serialBundle(loginUri.getQuery());

        String action = bundle.getString("action");
        String _ap_action = bundle.getString("_ap_action");

        if (!TextUtils.isEmpty(_ap_action)) {
            action = _ap_action;
        }

        if (WebChain.checkWebviewBridge(url) && TextUtils.equals("passIVToken", action)) {
            UserTrackAdapter.sendUT(title, "LoginH5_passIVToken");
            String ivToken = bundle.getString("havana_iv_token");
            String scene = bundle.getString("scene");
            // The broadcast carries the token under the key token and the scene under scene;
            // either may be null when it is absent from the query.
            Map<String, String> map = new HashMap<String, String>();
            map.put("token", ivToken);
            map.put("scene", scene);
            BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_IV_SUCCESS, false, 0, "", map);
            webActivity.finish();
            return true;
        } else if (WebChain.checkWebviewBridge(url) && TextUtils.equals("consumeIVToken", action)) {
            VerifyParam param = new VerifyParam();
            // USERID and IV_SCENE are read only when an intent exists; otherwise those fields stay
            // unset.
            if (webActivity.getIntent() != null) {
                param.userId = webActivity.getIntent().getStringExtra("USERID");
                param.actionType = webActivity.getIntent().getStringExtra("IV_SCENE");
            }
            param.ivToken = bundle.getString("havana_iv_token");
            param.fromSite = DataProviderFactory.getDataProvider().getSite();
            goConsumeIV(webActivity, param);
            // This returns true before the RPC answers, and the activity stays open until a
            // callback finishes it.
            return true;
        }
        return next.handle(webActivity, title, url, next);
    }

    /**
     * Each callback path sends exactly one NOTIFY_IV_SUCCESS or NOTIFY_IV_FAIL broadcast and then
     * finishes webActivity.
     */
    public void goConsumeIV(final Activity webActivity, VerifyParam param) {
        VerifyServiceImpl.getInstance().goNonLoginConsume(param, new RpcRequestCallback<VerifyTokenConsumedResponse>() {

            @Override
            public void onSuccess(final VerifyTokenConsumedResponse response) {

                // A null response is reported with code -1 and message RET_NULL, the same as a
                // null error response.
                if (response == null) {
                    BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_IV_FAIL, false, -1, "RET_NULL", null);
                    webActivity.finish();
                    return;
                }
                // Only code 3000 counts as success; any other code is passed on with the
                // response's own message.
                if (3000 != response.code) {
                    BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_IV_FAIL, false, response.code, response.message, null);
                    webActivity.finish();
                    return;
                }

                BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_IV_SUCCESS);
                webActivity.finish();
            }

            @Override
            public void onSystemError(final RpcResponse rpcResponse) {
                // System errors take the same failure path as ordinary errors.
                onError(rpcResponse);
            }

            @Override
            public void onError(final RpcResponse rpcResponse) {
                // errors are reported as IV failure
                if (rpcResponse == null) {
                    BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_IV_FAIL, false, -1, "RET_NULL", null);
                } else {
                    BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_IV_FAIL, false, rpcResponse.code, rpcResponse.message, null);
                }
                webActivity.finish();
            }
        });
    }
}
