/*
 * Handles a bridge URL whose action is continueLogin by opening the native login page. The URL
 * query is parsed into a Bundle, and a _ap_action value overrides action. URLs that do not match
 * pass on to next.handle. On a match, a LoginParam is filled mostly from the hosting activity's
 * intent extras, serialized to JSON, and handed to NavigatorService with an SMS or password login
 * behavior.
 */
package com.ali.user.mobile.chain;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.login.LoginBehavior;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.service.NavigatorService;
import com.ali.user.mobile.service.ServiceFactory;
import com.ali.user.mobile.utils.BundleUtil;
import com.alibaba.fastjson.JSON;
import com.taobao.login4android.constants.LoginConstants;

public class ContinueLoginNode extends WebNode {

    @Override
    public boolean handle(Activity webActivity, String title, String url, WebNode next) {

        Uri loginUri = Uri.parse(url);
        // Query parameters become Bundle strings, and the full raw query is also kept below as
        // h5QueryString.
        Bundle bundle = BundleUtil.serialBundle(loginUri.getQuery());

        // 处理 action 为 continueLogin 的 case
        String action = bundle.getString("action");
        String _ap_action = bundle.getString("_ap_action");

        // A non-empty _ap_action wins over action, so action=login&_ap_action=continueLogin is
        // treated as continueLogin.
        if (!TextUtils.isEmpty(_ap_action)) {
            action = _ap_action;
        }

        if (WebChain.checkWebviewBridge(url) && ("continueLogin".equals(action))) {

            UserTrackAdapter.sendUT(title, "LoginH5_ContinueLogin");
            // Without an intent no navigation happens, but the URL still counts as handled.
            if (webActivity.getIntent() != null) {

                LoginParam loginParam = new LoginParam();
                loginParam.loginAccount = webActivity.getIntent().getStringExtra("UrlLoginId");
                loginParam.token = webActivity.getIntent().getStringExtra("token");
                // The intent's token takes priority, and the query's token is used only as a
                // fallback.
                if (TextUtils.isEmpty(loginParam.token)) {
                    loginParam.token = bundle.getString("token");
                }
                loginParam.tokenType = webActivity.getIntent().getStringExtra("tokenType");

                loginParam.loginType = webActivity.getIntent().getStringExtra("UrlLoginType");

                loginParam.scene = webActivity.getIntent().getStringExtra("scene");
                loginParam.h5QueryString = loginUri.getQuery();

                loginParam.snsToken = webActivity.getIntent().getStringExtra("urlSNSTrustLoginToken");

                if (LoginConstants.LoginSuccessType.TBLoginTypeSMSLogin.getType().equalsIgnoreCase(loginParam.tokenType)) {
                    ServiceFactory.getService(NavigatorService.class).navToLoginPage(webActivity, JSON.toJSONString(loginParam), LoginBehavior.FORCE_SMS);
                } else {
                    ServiceFactory.getService(NavigatorService.class).navToLoginPage(webActivity, JSON.toJSONString(loginParam), LoginBehavior.FORCE_PWD);
                }
            }
            return true;
        }

        return next.handle(webActivity, title, url, next);
    }
}
