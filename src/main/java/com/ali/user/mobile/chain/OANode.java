/*
 * Handles a bridge URL whose actionType is open_password_logincheck by opening native login with
 * the page's havana_iv_token. Unlike most nodes, it reads actionType rather than action or
 * _ap_action. URLs that do not match go to next.handle.
 */
package com.ali.user.mobile.chain;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ali.user.mobile.login.LoginBehavior;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.service.NavigatorService;
import com.ali.user.mobile.service.ServiceFactory;
import com.ali.user.mobile.utils.BundleUtil;
import com.alibaba.fastjson.JSON;
import com.taobao.login4android.constants.LoginConstants;

public class OANode extends WebNode {

    @Override
    public boolean handle(Activity webActivity, String title, String url, WebNode next) {
        Uri loginUri = Uri.parse(url);
        Bundle bundle = BundleUtil.serialBundle(loginUri.getQuery());

        if (WebChain.checkWebviewBridge(url) && ("open_password_logincheck".equals(bundle.getString("actionType")))) {
            LoginParam loginParam = new LoginParam();
            String loginAccount = bundle.getString("loginId");
            // A missing loginId, or the text null, leaves loginAccount unset.
            if (null != loginAccount && !loginAccount.equals("null")) {
                loginParam.loginAccount = loginAccount;
            }
            loginParam.token = bundle.getString("havana_iv_token");
            loginParam.scene = "open_password_logincheck";
            // The full raw query travels along as h5QueryString, together with the fixed scene
            // name.
            loginParam.h5QueryString = loginUri.getQuery();
            Intent intent = webActivity.getIntent();
            if (null != intent) {
                // tokenType comes only from the intent; without an intent it stays null and the
                // password login behavior is used.
                loginParam.tokenType = intent.getStringExtra("tokenType");
            }

            if (LoginConstants.LoginSuccessType.TBLoginTypeSMSLogin.getType().equalsIgnoreCase(loginParam.tokenType)) {
                ServiceFactory.getService(NavigatorService.class).navToLoginPage(webActivity, JSON.toJSONString(loginParam), LoginBehavior.FORCE_SMS);
            } else {
                ServiceFactory.getService(NavigatorService.class).navToLoginPage(webActivity, JSON.toJSONString(loginParam), LoginBehavior.FORCE_PWD);
            }
            // The page is not finished here.
            return true;
        }
        return next.handle(webActivity, title, url, next);
    }

}
