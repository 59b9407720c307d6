/* Stand-in for the member SDK's remote answer (a sign-in service, not rebuilt). */
package com.ali.user.open.core.model;

public class RpcResponse<T> {
    public T returnValue;
}
