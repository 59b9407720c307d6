/*
 * Callback interface through which an internal token request reports either the token or an error
 * code and message.
 */
package com.ali.user.mobile.login;

/**
 * 内部token回调
 * 
 */
public interface InternalTokenCallback {

    void onSucess(String token);

    void onFail(String errorCode, String errorMsg);
}
