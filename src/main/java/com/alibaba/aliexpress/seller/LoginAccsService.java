/*
 * Push service that listens for login messages and forces a logout followed by a login when a
 * message concerns the current user. onData decodes the payload as UTF-8 JSON into
 * AccsLoginMessageModel, then applies one of two checks depending on whether the new login flow is
 * active. The new flow matches "loginEventType" against the stored login id. The old flow needs a
 * valid session, "logoutEventType" and the SDK user id. The other callbacks only log.
 */
package com.alibaba.aliexpress.seller;

import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import app.router.RouterCore;
import base.seller.center.foundation.login.util.LoginInfoManager;
import app.util7.AppLogger;

import com.alibaba.aliexpress.seller.pojo.AccsLoginMessageModel;
import com.alibaba.fastjson.JSON;
import com.global.seller.center.foundation.alilogin.LoginSdkImpl;
import com.global.seller.center.foundation.router.service.login.ILoginService;
import com.taobao.accs.base.TaoBaseService;
import com.taobao.login4android.Login;

public class LoginAccsService extends TaoBaseService {

    private String routeLogTag = "seller.route";
    private String logTag = "LoginAccsService";

    /**
     * Logs out and logs in again through the login service.
     */
    private void reLogin() {
        // Both calls go to the router's login service with null arguments, logout first and then
        // login.
        AppLogger.info(routeLogTag, "login by loginSDK");
        RouterCore.getInstance().getService(ILoginService.class).logout(null);
        RouterCore.getInstance().getService(ILoginService.class).login(null);
    }

    @Override
    public IBinder onBind(Intent intent) {
        AppLogger.debug(logTag, "LoginAccsService.onBind");
        // Returns no binder, so clients cannot bind through this intent path.
        return null;
    }

    @Override
    public void onCreate() {
        AppLogger.debug(logTag, "LoginAccsService.onCreate");
        super.onCreate();
    }


    @Override
    public void onData(String serviceId, String userId, String dataId, byte[] data, ExtraInfo extraInfo) {
        AppLogger.debug(logTag, "LoginAccsService.onData, serviceId: " + serviceId + ", userId: " + userId + ", dataId: " +
            "" + dataId);

        // A null payload is ignored after the header log.
        if (data != null) {
            try {
                String msg = new String(data, "utf-8");
                AppLogger.debug(logTag, "LoginAccsService.onData, data: " + msg);
                AccsLoginMessageModel model = JSON.parseObject(msg, AccsLoginMessageModel.class);
                // Example: payload {"type":"loginEventType","hid":"u1"} with stored loginId "u1"
                // triggers reLogin; with "u2" nothing happens.
                if (LoginSdkImpl.isUsingNewLogin()) {
                    String hid = LoginInfoManager.getInstance().getLoginInfo().loginId;
                    if (TextUtils.equals(model.type, "loginEventType") && TextUtils.equals(model.hid, hid)) {
                        reLogin();
                    }
                } else {
                    // Session validity is checked first, then the model, type and user id; all
                    // four must hold.
                    if (Login.checkSessionValid() && model != null && TextUtils.equals(model.type, "logoutEventType") && TextUtils.equals(model.hid, Login.getUserId())) {
                        reLogin();
                    }
                }
            } catch (Exception e) {
                AppLogger.error(logTag, e);
            }
        }
    }

    @Override
    public void onDestroy() {
        AppLogger.debug(logTag, "LoginAccsService.onDestroy");
        super.onDestroy();
    }

    /**
     * The remaining callbacks only log.
     */
    @Override
    public void onResponse(String s, String s1, int i, byte[] bytes, ExtraInfo extraInfo) {
        AppLogger.debug(logTag, "LoginAccsService.onResponse");
    }

    @Override
    public void onSendData(String s, String s1, int i, ExtraInfo extraInfo) {
        AppLogger.debug(logTag, "LoginAccsService.onSendData");
    }

    @Override
    public void onUnbind(String s, int i, ExtraInfo extraInfo) {
        AppLogger.debug(logTag, "LoginAccsService.onUnbind");
    }

    @Override
    public void onBind(String s, int i, ExtraInfo extraInfo) {
        AppLogger.debug(logTag, "LoginAccsService.onBind");
    }


}
