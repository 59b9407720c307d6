/*
 * Stand-in for the sign-in SDK's logout request (a sign-in service, not rebuilt): there is no SDK
 * session on a server to end.
 */
package com.ali.user.mobile.logout;

public class LogoutBusiness {
    public void logout(int type, String site, String token, String result) {
    }
}
