/*
 * Stand-in for the sign-in SDK's single-sign-on token answer (a sign-in service, not rebuilt).
 */
package com.ali.user.mobile.model;

import com.ali.user.mobile.rpc.RpcResponse;

public class ApplySsoTokenResponseData extends RpcResponse<String> {
}
