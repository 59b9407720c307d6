/*
 * Answers login questions for mini programs from the MTOP login state. Each method obtains the
 * Mtop instance from IWMLMtopService through WMLServiceManager and asks RemoteLogin. getSid
 * returns "" and getUserId returns null when there is no login context, while isLogin asks
 * RemoteLogin whether the session is valid.
 */
package com.taobao.windmill.service;

import com.taobao.tao.remotebusiness.login.IRemoteLogin;
import com.taobao.tao.remotebusiness.login.RemoteLogin;
import com.taobao.windmill.WMLServiceManager;

public class WMLUserServiceImpl implements IWMLUserService {


    @Override
    public String getSid() {
        IRemoteLogin remoteLogin = RemoteLogin.getLogin(WMLServiceManager.getService(IWMLMtopService.class).getMtopInstance(""));
        if (remoteLogin != null && remoteLogin.getLoginContext() != null){
            return remoteLogin.getLoginContext().sid;
        }
        return "";
    }

    @Override
    public String getUserId() {
        IRemoteLogin remoteLogin = RemoteLogin.getLogin(WMLServiceManager.getService(IWMLMtopService.class).getMtopInstance(""));
        if (remoteLogin != null && remoteLogin.getLoginContext() != null){
            return remoteLogin.getLoginContext().userId;
        }
        return null;
    }

    @Override
    public boolean isLogin() {
        return RemoteLogin.isSessionValid(WMLServiceManager.getService(IWMLMtopService.class).getMtopInstance(""), null);
    }
}
