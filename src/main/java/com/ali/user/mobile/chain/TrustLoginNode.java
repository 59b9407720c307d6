/*
 * Handles a bridge URL with action trustLogin by announcing the outcome through a broadcast and
 * opening native login with the page's token. Account and scene come from the query and fall back
 * to intent extras, while tokenType and snsToken come from the intent. URLs that do not match go
 * to next.handle.
 */
package com.ali.user.mobile.chain;

import android.app.Activity;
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
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.constants.LoginConstants;

public class TrustLoginNode extends WebNode {

    @Override
    public boolean handle(Activity webActivity, String title, String url, WebNode next) {
        Uri loginUri = Uri.parse(url);
        Bundle bundle = BundleUtil.serialBundle(loginUri.getQuery());

        // 处理 action 为 trustlogin 的 case
        String action = bundle.getString("action");
        String _ap_action = bundle.getString("_ap_action");

        if (!TextUtils.isEmpty(_ap_action)) {
            action = _ap_action;
        }

        if (WebChain.checkWebviewBridge(url) && ("trustLogin".equals(action))) {

            UserTrackAdapter.sendUT(title, "LoginH5_TrustLogin");
            String loginAccount = bundle.getString("loginId");
            String scene = bundle.getString("scene");


            // mergedAccount is compared as a string, so values such as TRUE or 1 do not count as
            // merged.
            String mergedAccount = bundle.getString("mergedAccount");

            LoginParam loginParam = new LoginParam();
            // With no intent, every fallback is skipped and tokenType and snsToken stay null.
            if (webActivity.getIntent() != null) {
                // The account falls back when it is missing or equals the text null, while the
                // scene falls back only when it is empty.
                if (TextUtils.isEmpty(loginAccount) || loginAccount.equals("null")) {
                    loginAccount = webActivity.getIntent().getStringExtra("UrlLoginId");
                }
                if (TextUtils.isEmpty(scene)) {
                    scene = webActivity.getIntent().getStringExtra("scene");
                }
                loginParam.tokenType = webActivity.getIntent().getStringExtra("tokenType");
                loginParam.snsToken = webActivity.getIntent().getStringExtra("urlSNSTrustLoginToken");
            }

            // Only the exact text true counts as merged. It sends NOTIFY_ACCOUNT_MERGERED_SUCCESS
            // and replaces the intent's tokenType with mergeAccount; any other value sends
            // NOTIFY_FOUND_PASSWORD_SUCCESS.
            if ("true".equals(mergedAccount)) {
                BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_ACCOUNT_MERGERED_SUCCESS);
                loginParam.tokenType = "mergeAccount";
            } else {
                BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_FOUND_PASSWORD_SUCCESS);
            }

            loginParam.loginAccount = loginAccount;
            loginParam.token = bundle.getString("token");
            loginParam.scene = scene;

            // SMS login tokens open the SMS login page, all others the password login page
            if (LoginConstants.LoginSuccessType.TBLoginTypeSMSLogin.getType().equalsIgnoreCase(loginParam.tokenType)) {
                ServiceFactory.getService(NavigatorService.class).navToLoginPage(webActivity, JSON.toJSONString(loginParam), LoginBehavior.FORCE_SMS);
            } else {
                ServiceFactory.getService(NavigatorService.class).navToLoginPage(webActivity, JSON.toJSONString(loginParam), LoginBehavior.FORCE_PWD);
            }

            // The page is not finished here, and the URL counts as handled once navigation is
            // requested.
            return true;
        }
        return next.handle(webActivity, title, url, next);
    }
}
