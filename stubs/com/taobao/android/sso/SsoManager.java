// Stand-in for the single sign-on SDK's manager: only its refusal of a caller that may not share
// the sign-on.
package com.taobao.android.sso;

public class SsoManager {
    public static class UnauthorizedAccessException extends Exception {
    }
}
