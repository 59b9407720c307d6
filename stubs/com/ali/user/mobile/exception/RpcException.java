/*
 * Stand-in for the sign-in SDK's request errors (a sign-in service, not rebuilt): a negative code
 * is the network's or the client's (no answer came), any other the server's.
 */
package com.ali.user.mobile.exception;

public class RpcException {
    public static boolean isSystemError(int code) {
        return code < 0;
    }
}
