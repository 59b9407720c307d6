/*
 * Stand-in for the Weex runtime's module base (the maker's engine, not rebuilt): the page instance
 * that the module serves, told of its host activity's end.
 */
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

public abstract class WXModule {
    public WXSDKInstance mWXSDKInstance;

    public void onActivityDestroy() {
    }
}
