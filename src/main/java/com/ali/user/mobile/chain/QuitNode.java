/*
 * Closes the web login page for a quit action, or for no action at all, after broadcasting the
 * query values locally. It then either returns those values to the caller as an activity result or
 * reopens password login with a LoginParam found in the intent. Any other action goes to
 * next.handle.
 */
package com.ali.user.mobile.chain;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ali.user.mobile.base.helper.BroadCastHelper;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.login.LoginBehavior;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.service.NavigatorService;
import com.ali.user.mobile.service.ServiceFactory;
import com.ali.user.mobile.utils.BundleUtil;
import com.alibaba.fastjson.JSON;

public class QuitNode extends WebNode {

    @Override
    public boolean handle(Activity webActivity, String title, String url,
                          WebNode next) {
        Uri loginUri = Uri.parse(url);
        Bundle extras = BundleUtil.serialBundle(loginUri.getQuery());
        String action = extras.getString("action");
        String _ap_action = extras.getString("_ap_action");
        if (!TextUtils.isEmpty(_ap_action)) {
            action = _ap_action;
        }
        // Unlike the other nodes there is no checkWebviewBridge test, so any URL without action or
        // _ap_action is consumed here.
        if (!TextUtils.isEmpty(action) && !"quit".equals(action)) {
            return next.handle(webActivity, title, url, next);
        }

        // an empty action is handled as quit too
        UserTrackAdapter.sendUT(title, "LoginH5_Quit");

        // local broadcast carrying the page's query parameters
        Intent intent = new Intent("com.ali.user.sdk.webview.result");
        intent.putExtras(extras);
        BroadCastHelper.sendLocalBroadCast(intent);

        // Exceptions here, such as one from a missing intent, are printed, and the URL still
        // counts as handled.
        try {
            LoginParam param = (LoginParam) webActivity.getIntent().getSerializableExtra("loginParam");
            if (null == param) {
                extras.putSerializable("loginParam", param);
                // With no LoginParam, the query values are returned as result code 258 inside the
                // original intent.
                webActivity.setResult(258, webActivity.getIntent().putExtras(extras));
                webActivity.finish();
            } else {
                ServiceFactory.getService(NavigatorService.class).navToLoginPage(webActivity, JSON.toJSONString(param), LoginBehavior.FORCE_PWD);
                webActivity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

}
