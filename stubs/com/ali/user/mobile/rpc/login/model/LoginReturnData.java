/*
 * Stand-in for the sign-in SDK's login result (a sign-in service, not rebuilt): the account and
 * the session that a sign-in gives.
 */
package com.ali.user.mobile.rpc.login.model;

public class LoginReturnData {
    public String showLoginId;
    public String sid;
    public String hid;
    public String data;
}
