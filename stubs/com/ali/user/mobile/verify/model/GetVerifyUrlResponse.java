/*
 * Stand-in for the sign-in SDK's answer to an identity-check page request (a sign-in service, not
 * rebuilt): a token when no check is needed, else the check page's URL.
 */
package com.ali.user.mobile.verify.model;

import com.ali.user.mobile.rpc.RpcResponse;

public class GetVerifyUrlResponse extends RpcResponse<GetVerifyUrlResponse.VerifyUrl> {
    public static class VerifyUrl {
        public String token;
        public String url;
    }
}
