/* Stand-in for the maker's Weex host (not rebuilt): its HTTP adapter g(), the runtime's default. */
package com.alibaba.aliweex;

import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.adapter.IWXHttpAdapter;

public class AliWeex {
    private static final AliWeex INSTANCE = new AliWeex();

    public static AliWeex getInstance() {
        return INSTANCE;
    }

    public IWXHttpAdapter g() {
        return WXSDKEngine.getIWXHttpAdapter();
    }
}
