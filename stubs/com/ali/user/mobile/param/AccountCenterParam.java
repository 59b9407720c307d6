/*
 * Stand-in for the sign-in SDK's account-centre request parameters (a sign-in service, not rebuilt).
 */
package com.ali.user.mobile.param;

public class AccountCenterParam {
    public String scene;
    public int fromSite;
}
