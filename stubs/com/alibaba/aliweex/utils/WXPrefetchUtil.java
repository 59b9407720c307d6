/* Stand-in for the maker's Weex host's prefetch (not rebuilt; obfuscated member o as called): no prefetch, so the page's url is kept (null). */
package com.alibaba.aliweex.utils;

import com.taobao.weex.WXSDKInstance;

public class WXPrefetchUtil {
    public static String o(WXSDKInstance instance, String url) {
        return null;
    }
}
