/*
 * Stand-in for the sign-in SDK's login parameters (a sign-in service, not rebuilt): the fields
 * that the web page's bridge nodes fill and hand on as JSON.
 */
package com.ali.user.mobile.model;

import java.io.Serializable;
import java.util.Map;

public class LoginParam implements Serializable {
    public String loginAccount;
    public String token;
    public String tokenType;
    public String loginType;
    public String scene;
    public String h5QueryString;
    public String snsToken;
    public boolean isFromRegister;
    /** The login answer's extra values by name ("aeExt": the account's JSON). */
    public Map<String, String> externParams;
}
