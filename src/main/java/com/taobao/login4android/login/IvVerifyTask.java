/*
 * Background task that looks up the device token key for the current user off the main thread.
 * Back on the main thread it stores the key in the VerifyParam and requests an identity
 * verification URL, handing the reply to VerifyUrlCallback. That callback reads the scene, bundle
 * and context fields. It reports failures through handleFailure as a NOTIFY_IV_FAIL broadcast.
 */
package com.taobao.login4android.login;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.ali.user.mobile.base.helper.BroadCastHelper;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.verify.impl.VerifyServiceImpl;
import com.ali.user.mobile.verify.model.VerifyParam;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginAction;

/**
 * 用于获得 DeviceTokenKey, 并请求身份验证链接
 */
public final class IvVerifyTask extends AsyncTask<Object, Void, String> {
    public final VerifyParam verifyParam;
    public final String scene;
    public final Bundle bundle;
    public final Context context;

    public IvVerifyTask(VerifyParam verifyParam, String scene, Bundle params, Context context) {
        this.verifyParam = verifyParam;
        this.scene = scene;
        this.bundle = params;
        this.context = context;
    }

    public static void handleFailure(IvVerifyTask task, RpcResponse data) {
        task.sendFailBroadcast(data);
    }

    private void sendFailBroadcast(RpcResponse data) {
        // When there is no response the broadcast carries code 1100 and an empty message.
        int code = data != null ? data.code : 1100;
        String msg = data != null ? data.message : "";
        BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_IV_FAIL, false, code, msg, null);
    }

    @Override
    public String doInBackground(Object[] params) {
        // Runs off the main thread, and its result is passed to onPostExecute.
        return Login.getDeviceTokenKey(Login.getUserId());
    }

    @Override
    public void onPostExecute(String token) {
        // The key is set before the URL request is made, so the request carries it.
        verifyParam.deviceTokenKey = token;
        VerifyServiceImpl.getInstance().getIdentityVerificationUrl(verifyParam, new VerifyUrlCallback(this));
    }
}
