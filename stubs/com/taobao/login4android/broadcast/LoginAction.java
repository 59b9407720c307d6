/*
 * Stand-in for the sign-in SDK's login events (a sign-in service, not rebuilt): each is sent as a
 * local broadcast under its name.
 */
package com.taobao.login4android.broadcast;

public enum LoginAction {
    NOTIFY_LOGIN_SUCCESS,
    NOTIFY_LOGIN_FAILED,
    NOTIFY_LOGIN_CANCEL,
    NOTIFY_LOGOUT,
    NOTIFY_IV_SUCCESS,
    NOTIFY_IV_FAIL,
    NOTIFY_ACCOUNT_MERGERED_SUCCESS,
    NOTIFY_FOUND_PASSWORD_SUCCESS
}
