/*
 * Stand-in for the sign-in SDK's answer to an identity-check token (a sign-in service, not rebuilt).
 */
package com.ali.user.mobile.verify.model;

import com.ali.user.mobile.rpc.RpcResponse;

public class VerifyTokenConsumedResponse extends RpcResponse<String> {
}
