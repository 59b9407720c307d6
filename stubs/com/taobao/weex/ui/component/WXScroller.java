/* Stand-in for the Weex runtime's scroller component (the maker's engine, not rebuilt): a container whose view may hold a refresh header. */
package com.taobao.weex.ui.component;

import android.view.ViewGroup;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

public class WXScroller extends WXVContainer<ViewGroup> {

    public WXScroller(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }
}
