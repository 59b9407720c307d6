/* Stand-in for the Weex runtime's HTTP request (the maker's engine, not rebuilt). */
package com.taobao.weex.common;

import java.util.Map;

public class WXRequest {
    public String url;
    public String method;
    public Map<String, String> paramMap;
    public String body;
    public int timeoutMs;
    public String instanceId;
}
