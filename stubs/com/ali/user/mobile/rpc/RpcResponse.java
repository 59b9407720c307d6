/*
 * Stand-in for the sign-in SDK's gateway answer (a sign-in service, not rebuilt): its code,
 * message and the value that it returns.
 */
package com.ali.user.mobile.rpc;

public class RpcResponse<T> {
    public int code;
    public String message;
    public String actionType;
    public T returnValue;
}
