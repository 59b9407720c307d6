// Stand-in for the maker's sign-in SDK (a sign-in service, not rebuilt): no account is signed in
// through it, so the user id and nick are empty, there is no
// session id and a sign-in or sign-out asked through it does nothing.
package com.taobao.login4android.api;

public final class Login {
    private Login() {
    }

    public static String getUserId() {
        return "";
    }

    public static String getNick() {
        return "";
    }

    public static String getSid() {
        return null;
    }

    public static void login(boolean showUi) {
    }

    public static void logout(boolean showUi) {
    }
}
