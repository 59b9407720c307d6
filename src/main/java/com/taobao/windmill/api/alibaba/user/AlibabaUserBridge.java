/*
 * Bridges JS login requests to the Login API and answers through each call's JSInvokeContext.
 * doLogin registers a LoginReceiver and then starts login; the receiver turns the later login
 * broadcast into a success or failure reply and unregisters itself. Logout, user info and the
 * login check are answered right away from Login's current state.
 */
package com.taobao.windmill.api.alibaba.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.login4android.api.Login;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.taobao.windmill.api.basic.user.AbstractUserBridge;
import com.taobao.windmill.module.base.JSInvokeContext;

import java.util.HashMap;
import java.util.Map;

public class AlibabaUserBridge extends AbstractUserBridge {

    @Override
    public void doLogin(@Nullable Map<String, Object> params, JSInvokeContext callback) {
        // Registering before Login.login means a broadcast sent as soon as login ends is still
        // caught; each doLogin call registers its own receiver.
        BroadcastReceiver receiver = new LoginReceiver(callback);
        LoginBroadcastHelper.registerLoginReceiver(callback.getContext(), receiver);
        Login.login(true);
    }

    @Override
    public void doLogout(@Nullable Map<String, Object> params, JSInvokeContext callback) {
        // The reply does not wait for any logout broadcast: an empty map is sent as success right
        // after the call.
        Login.logout(false);
        callback.success(new HashMap());
    }

    @Override
    public JSONObject getUserInfo(@Nullable Map<String, Object> params) {
        JSONObject ret = new JSONObject();
        ret.put("nick", Login.getNick());
        ret.put("userId", Login.getUserId());

        return ret;
    }

    @Override
    public boolean isLogin(@Nullable Map<String, Object> params) {
        // Login state depends only on a session id being present, so an empty but non-null sid
        // still counts as logged in.
        return Login.getSid() != null;
    }

    /**
     * Holds the JS callback for one login attempt; success, cancel, failure and logout actions
     * reply and unregister this receiver, while other LoginAction values fall through the switch
     * untouched.
     */
    public static class LoginReceiver extends BroadcastReceiver {

        private JSInvokeContext mLoginCallback;

        public LoginReceiver(JSInvokeContext loginCallback) {
            mLoginCallback = loginCallback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            if (action == null) {
                return;
            }

            // The action string must exactly match a LoginAction constant name, since enum valueOf
            // throws IllegalArgumentException otherwise.
            LoginAction loginAction = LoginAction.valueOf(action);
            switch (loginAction) {
                case NOTIFY_LOGIN_SUCCESS:
                    LoginBroadcastHelper.unregisterLoginReceiver(context, this);
                    // A success reply has the shape {status: "success", info: {nick, userId}},
                    // with both values read from Login when the broadcast arrives.
                    Map ret = new HashMap();
                    ret.put("status", "success");

                    Map info = new HashMap();
                    String nick = Login.getNick();
                    String userId = Login.getUserId();
                    info.put("nick", nick);
                    info.put("userId", userId);
                    ret.put("info", info);
                    if (mLoginCallback != null)
                        mLoginCallback.success(ret);
                    break;
                case NOTIFY_LOGIN_CANCEL:
                case NOTIFY_LOGIN_FAILED:
                    LoginBroadcastHelper.unregisterLoginReceiver(mLoginCallback.getContext(), this);
                    // Cancel and failure give the same {status: "failed"} reply, so JS cannot tell
                    // them apart from this payload.
                    ret = new HashMap();
                    ret.put("status", "failed");
                    if (mLoginCallback != null)
                        mLoginCallback.failed(ret);
                    break;
                case NOTIFY_LOGOUT:
                    LoginBroadcastHelper.unregisterLoginReceiver(mLoginCallback.getContext(), this);
                    ret = new HashMap();
                    ret.put("status", "success");
                    if (mLoginCallback != null)
                        mLoginCallback.success(ret);
            }

        }
    }

}
