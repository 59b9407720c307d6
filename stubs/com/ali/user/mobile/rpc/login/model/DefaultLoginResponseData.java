/*
 * Stand-in for the sign-in SDK's login answer (a sign-in service, not rebuilt).
 */
package com.ali.user.mobile.rpc.login.model;

import com.ali.user.mobile.rpc.RpcResponse;

public class DefaultLoginResponseData extends RpcResponse<LoginReturnData> {
}
