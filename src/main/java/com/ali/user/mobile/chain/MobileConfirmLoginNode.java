/*
 * Handles a bridge URL with action mobile_confirm_login by opening native login with scene 1014
 * and the page's token. The account comes from the query and falls back to intent extras. The
 * result is serialized to JSON for NavigatorService. URLs that do not match go to next.handle.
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

public class MobileConfirmLoginNode extends WebNode {

    @Override
    public boolean handle(Activity webActivity, String title, String url,
                          WebNode next) {
        Uri loginUri = Uri.parse(url);
        Bundle bundle = BundleUtil.serialBundle(loginUri.getQuery());

        String action = bundle.getString("action");
        String _ap_action = bundle.getString("_ap_action");

        if (!TextUtils.isEmpty(_ap_action)) {
            action = _ap_action;
        }

        if (WebChain.checkWebviewBridge(url) && ("mobile_confirm_login".equals(action))) {
            UserTrackAdapter.sendUT(title, "LoginH5_MobileConfirmLogin");
            LoginParam loginParam = new LoginParam();
            String loginAccount = bundle.getString("loginId");
            // The literal text null counts as missing. tokenType and snsToken are copied from the
            // intent only in this fallback case, so a usable query loginId leaves tokenType null
            // and the password behavior is chosen.
            if ((TextUtils.isEmpty(loginAccount) || loginAccount.equals("null")) && webActivity.getIntent() != null) {
                loginAccount = webActivity.getIntent().getStringExtra("UrlLoginId");
                loginParam.tokenType = webActivity.getIntent().getStringExtra("tokenType");
                loginParam.snsToken = webActivity.getIntent().getStringExtra("urlSNSTrustLoginToken");
            }

            loginParam.loginAccount = loginAccount;
            // Unlike the account, the token has no fallback and may be null.
            loginParam.token = bundle.getString("token");
            loginParam.scene = "1014";

            if (LoginConstants.LoginSuccessType.TBLoginTypeSMSLogin.getType().equalsIgnoreCase(loginParam.tokenType)) {
                ServiceFactory.getService(NavigatorService.class).navToLoginPage(webActivity, JSON.toJSONString(loginParam), LoginBehavior.FORCE_SMS);
            } else {
                ServiceFactory.getService(NavigatorService.class).navToLoginPage(webActivity, JSON.toJSONString(loginParam), LoginBehavior.FORCE_PWD);
            }
            // The page is not finished here; the method returns true once navigation is requested.
            return true;
        }
        return next.handle(webActivity, title, url, next);
    }
}
