/* Stand-in for the Weex runtime's HTTP answer (the maker's engine, not rebuilt). */
package com.taobao.weex.common;

public class WXResponse {
    public String statusCode;
    public byte[] originalData;
    public String errorCode;
    public String errorMsg;
}
