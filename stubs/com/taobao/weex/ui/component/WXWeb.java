/*
 * Stand-in for the Weex runtime's web component (the maker's engine, not rebuilt): the base of a
 * page's web view component; the QAP platform's component makes its own view and loads its address.
 */
package com.taobao.weex.ui.component;

import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

public class WXWeb extends WXComponent<View> {

    public WXWeb(WXSDKInstance instance, WXVContainer container, String tag, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, container, basicComponentData);
    }

    public WXWeb(WXSDKInstance instance, WXVContainer container, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, container, basicComponentData);
    }
}
