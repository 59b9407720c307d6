/*
 * Stand-in for the sign-in SDK's finger-print sign-in record (a sign-in service, not rebuilt): the
 * account that the finger-print signs in, its token, and whether finger-print sign-in is on.
 */
package com.ali.user.mobile.model;

public class FingerprintLoginInfo {
    public String showLoginId;
    public String token;
    public boolean enabled;
}
