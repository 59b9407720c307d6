/* Stand-in for the Weex runtime's HTTP answer (the maker's engine, not rebuilt). */
package com.taobao.weex.common;

public class WXResponse {
    public String statusCode;
    /** The body as text, where an adapter gives it so rather than as bytes. */
    public String data;
    /** What an adapter adds about the request (its network time, where it was served from). */
    public java.util.Map<String, Object> extendParams;
    public byte[] originalData;
    public String errorCode;
    public String errorMsg;
}
