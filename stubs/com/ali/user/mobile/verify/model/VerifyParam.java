/*
 * Stand-in for the sign-in SDK's identity-check parameters (a sign-in service, not rebuilt).
 */
package com.ali.user.mobile.verify.model;

public class VerifyParam {
    public String userId;
    public String actionType;
    public String ivToken;
    public int fromSite;
    public String deviceTokenKey;
}
