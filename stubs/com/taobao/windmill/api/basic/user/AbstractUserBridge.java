/*
 * Stand-in for the mini-app runtime's user API base (the maker's runtime, which no file holds): the
 * page's login, logout, user and login-state calls, which a host's bridge answers.
 */
package com.taobao.windmill.api.basic.user;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.module.base.JSBridge;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;

import java.util.Map;

/**
 * Routes the page's login, logout, user and login-state calls to the abstract methods a host
 * implements. The user info is passed on as it is, and the login state is wrapped as {"isLogin":
 * true or false}.
 */
public abstract class AbstractUserBridge extends JSBridge {
    public abstract void doLogin(@Nullable Map<String, Object> params, JSInvokeContext callback);

    public abstract void doLogout(@Nullable Map<String, Object> params, JSInvokeContext callback);

    public abstract JSONObject getUserInfo(@Nullable Map<String, Object> params);

    public abstract boolean isLogin(@Nullable Map<String, Object> params);

    @JSBridgeMethod
    public void login(Map<String, Object> params, JSInvokeContext callback) {
        doLogin(params, callback);
    }

    @JSBridgeMethod
    public void logout(Map<String, Object> params, JSInvokeContext callback) {
        doLogout(params, callback);
    }

    @JSBridgeMethod
    public void getUserInfo(Map<String, Object> params, JSInvokeContext callback) {
        callback.success(getUserInfo(params));
    }

    @JSBridgeMethod
    public void isLogin(Map<String, Object> params, JSInvokeContext callback) {
        JSONObject result = new JSONObject();
        result.put("isLogin", isLogin(params));
        callback.success(result);
    }
}
