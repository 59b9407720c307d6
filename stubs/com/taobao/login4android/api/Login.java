// Stand-in for the maker's sign-in SDK (a sign-in service, not rebuilt): no account is signed in
// through it, so the user id and nick are empty.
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
}
