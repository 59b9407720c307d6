/*
 * For a bridge URL with action loginAfterRegister, it logs the registration outcome, closes the
 * web page and opens native login with the registration token. loginAfterRegisterUT turns the
 * conflict and isVerification query values into tracking parameters. URLs that do not match go to
 * next.handle.
 */
package com.ali.user.mobile.chain;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ali.user.mobile.log.AppMonitorAdapter;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.login.LoginBehavior;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.service.NavigatorService;
import com.ali.user.mobile.service.ServiceFactory;
import com.ali.user.mobile.utils.BundleUtil;
import com.alibaba.fastjson.JSON;
import com.taobao.login4android.constants.LoginConstants;

public class LoginAfterRegNode extends WebNode {

    /**
     * Any failure while building or sending the tracking event is printed and swallowed, so
     * tracking never stops the login step.
     */
    private void loginAfterRegisterUT(String conflict, String isVerification, String utName) {
        try {
            String param1 = "";
            String param2 = "";
            // For example, no conflict gives register with an empty second parameter. conflict=1
            // with isVerification=true gives login and isVerification=Y, and any other
            // isVerification value gives isVerification=N.
            if (TextUtils.isEmpty(conflict)) {
                param1 = "register";
            } else {
                param1 = "login";
                if ("true".equals(isVerification)) {
                    param2 = "isVerification=Y";
                } else {
                    param2 = "isVerification=N";
                }
            }
            UserTrackAdapter.sendUT(utName, "RegH5_LoginAfterRegister", param1, param2, null);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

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

        if (WebChain.checkWebviewBridge(url) && ("loginAfterRegister".equals(action))) {
            String conflict = bundle.getString("conflict");
            String isVerification = bundle.getString("isVerification");
            loginAfterRegisterUT(conflict, isVerification, title);
            AppMonitorAdapter.commitSuccess("Page_Member_Register", "Register_Result_AutoLogin");
            // The activity is finished before navToLoginPage is called, and that same activity is
            // still passed as the context.
            webActivity.finish();
            String token = bundle.getString("token");
            LoginParam loginParam = new LoginParam();
            loginParam.token = token;
            // Scene 1012, isFromRegister and tokenType SMSReg are fixed here whatever the query
            // carries; only the token comes from the URL.
            loginParam.scene = "1012";
            loginParam.isFromRegister = true;//当前token是注册token ,则设为true
            loginParam.tokenType = "SMSReg";
            if (LoginConstants.LoginSuccessType.TBLoginTypeSMSLogin.getType().equalsIgnoreCase(loginParam.tokenType)) {
                ServiceFactory.getService(NavigatorService.class).navToLoginPage(webActivity, JSON.toJSONString(loginParam), LoginBehavior.FORCE_SMS);
            } else {
                ServiceFactory.getService(NavigatorService.class).navToLoginPage(webActivity, JSON.toJSONString(loginParam), LoginBehavior.FORCE_PWD);
            }
            return true;
        }
        return next.handle(webActivity, title, url, next);
    }

}
