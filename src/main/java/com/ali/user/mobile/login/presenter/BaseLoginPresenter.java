/*
 * Base for one way of signing in. A subclass supplies the request itself and the login-type map.
 * The no-argument login runs that request with the page's parameters and reports the outcome as a
 * success or failure broadcast that carries the map.
 */
package com.ali.user.mobile.login.presenter;

import androidx.annotation.NonNull;

import com.ali.user.mobile.base.helper.BroadCastHelper;
import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.login.ui.BaseLoginView;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.rpc.RpcResponse;
import com.taobao.login4android.broadcast.LoginAction;

import java.util.Map;

/**
 * Signs in one way (a subclass's login) with the page's parameters; the outcome goes to the
 * sign-in's listeners as a login event.
 */
public abstract class BaseLoginPresenter {
    protected final BaseLoginView mViewer;
    protected final LoginParam mLoginParam;

    public BaseLoginPresenter(BaseLoginView viewer, LoginParam loginParam) {
        this.mViewer = viewer;
        // A null LoginParam is replaced by an empty one, so the no-argument login never hands the
        // subclass null.
        this.mLoginParam = loginParam == null ? new LoginParam() : loginParam;
    }

    @NonNull
    public abstract Map<String, String> getLoginTypeMap();

    public abstract void login(LoginParam param, RpcRequestCallback callback);

    public void login() {
        login(mLoginParam, new RpcRequestCallback() {
            @Override
            public void onSuccess(RpcResponse response) {
                BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_SUCCESS, false, 0, "", getLoginTypeMap());
            }

            @Override
            public void onSystemError(RpcResponse response) {
                // A system error is reported exactly like a business error, as a failed login.
                onError(response);
            }

            @Override
            public void onError(RpcResponse response) {
                // A null response still fails the login, with code -1 and an empty message.
                BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_FAILED, false,
                        response == null ? -1 : response.code, response == null ? "" : response.message, getLoginTypeMap());
            }
        });
    }
}
