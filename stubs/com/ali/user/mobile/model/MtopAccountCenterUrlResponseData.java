/*
 * Stand-in for the sign-in SDK's account-centre page answer (a sign-in service, not rebuilt): the
 * page's URL, or an error message.
 */
package com.ali.user.mobile.model;

import com.ali.user.mobile.rpc.RpcResponse;

public class MtopAccountCenterUrlResponseData extends RpcResponse<String> {
    public String h5Url;
    public String errorMessage;
}
