/*
 * Response type whose returnValue holds the string array returned by the cookie RPC.
 */
package com.taobao.login4android.biz;

import com.ali.user.mobile.rpc.RpcResponse;

public class GetCookiesResponseData extends RpcResponse<String[]> {
   public String[] returnValue;
}
