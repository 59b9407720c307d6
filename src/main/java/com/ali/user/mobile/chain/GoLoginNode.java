/*
 * Handles a bridge URL with action login, which is tracked as a registration result, by reopening
 * native login and closing the web page. The account comes from the loginId query value.
 * isFromRegister is true unless from equals Reg_JoinFailed. Other URLs go to next.handle.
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

public class GoLoginNode extends WebNode {

    @Override
    public boolean handle(Activity webActivity, String title, String url, WebNode next) {
        Uri loginUri = Uri.parse(url);
        Bundle bundle = BundleUtil.serialBundle(loginUri.getQuery());

        String action = bundle.getString("action");
        String _ap_action = bundle.getString("_ap_action");

        if (!TextUtils.isEmpty(_ap_action)) {
            action = _ap_action;
        }

        // Unlike the nodes that read the intent, every login value here comes from the URL query.
        if (WebChain.checkWebviewBridge(url) && ("login".equals(action))) {
            UserTrackAdapter.sendUT(title, "RegH5_Login");
            AppMonitorAdapter.commitSuccess("Page_Member_Register", "Register_Result_Login");

            // For example, from=Reg_JoinFailed gives false, while a missing from or any other
            // value gives true.
            boolean isFromRegister = !("Reg_JoinFailed".equals(bundle.getString("from")));
            LoginParam loginParam = new LoginParam();
            loginParam.loginAccount = bundle.getString("loginId");
            loginParam.isFromRegister = isFromRegister;

            if (LoginConstants.LoginSuccessType.TBLoginTypeSMSLogin.getType().equalsIgnoreCase(loginParam.tokenType)) {
                ServiceFactory.getService(NavigatorService.class).navToLoginPage(webActivity, JSON.toJSONString(loginParam), LoginBehavior.FORCE_SMS);
            } else {
                ServiceFactory.getService(NavigatorService.class).navToLoginPage(webActivity, JSON.toJSONString(loginParam), LoginBehavior.FORCE_PWD);
            }

            // The web activity is finished after navigation is requested, and the URL counts as
            // handled.
            webActivity.finish();
            return true;
        }

        return next.handle(webActivity, title, url, next);
    }

}
