/*
 * Handles the verification URL reply for an IvVerifyTask. A returned token is broadcast as
 * NOTIFY_IV_SUCCESS together with the task's scene. Without a token the returned URL is opened
 * through LoginController in the task's context, with a skip button only if the task's bundle asks
 * for one. Errors, system errors and a missing returnValue all go through
 * IvVerifyTask.handleFailure as a NOTIFY_IV_FAIL broadcast.
 */
package com.taobao.login4android.login;

import android.text.TextUtils;

import com.ali.user.mobile.base.helper.BroadCastHelper;
import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.model.UrlParam;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.verify.model.GetVerifyUrlResponse;
import com.taobao.login4android.broadcast.LoginAction;

import java.util.HashMap;
import java.util.Map;

public class VerifyUrlCallback implements RpcRequestCallback {
    private final IvVerifyTask task;

    public VerifyUrlCallback(IvVerifyTask task) {
        this.task = task;
    }

    @Override
    public void onError(RpcResponse data) {
        IvVerifyTask.handleFailure(task, data);
    }

    @Override
    public void onSuccess(RpcResponse data) {
        GetVerifyUrlResponse response = (GetVerifyUrlResponse) data;
        // A non-empty token takes priority: verification is treated as done and no page is opened.
        if (response.returnValue != null) {
            String token = response.returnValue.token;
            if (!TextUtils.isEmpty(token)) {
                Map<String, String> map = new HashMap<>();
                map.put("token", token);
                map.put("scene", task.scene);
                // The success broadcast carries code 0, an empty message, and the token and scene
                // as data.
                BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_IV_SUCCESS, false, 0, "", map);
            } else {
                String fakeUrl = response.returnValue.url;
                UrlParam param = new UrlParam();
                param.ivScene = task.scene;
                param.url = fakeUrl;

                if (task.bundle != null) {
                    // showSkipButton stays false when the task has no bundle or the bundle lacks
                    // the key.
                    param.showSkipButton = task.bundle.getBoolean("showSkipButton", false);
                }

                LoginController.getInstance().openUrl(task.context, param);
            }
        } else {
            IvVerifyTask.handleFailure(task, data);
        }
    }

    @Override
    public void onSystemError(RpcResponse data) {
        IvVerifyTask.handleFailure(task, data);
    }
}
