/*
 * Receives the outcome of an auto-login: success, business failure with code and message, or
 * network error.
 */
package com.taobao.login4android.login;

public interface AutoLoginCallback {

    public void onSuccess();

    public void onBizFail(int code, String message);

    public void onNetworkError();
}
