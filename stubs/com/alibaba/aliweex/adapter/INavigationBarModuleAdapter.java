/*
 * Stand-in for the maker's Weex host (not rebuilt): the adapter behind its navigation-bar module,
 * which the host app hands in; each call answers a WXError.
 */
package com.alibaba.aliweex.adapter;

import android.view.Menu;

import com.alibaba.aliweex.WXError;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;

public abstract class INavigationBarModuleAdapter {
    /** Told of a tap on an item that the page set. */
    public interface OnItemClickListener {
        void onClick(int index);
    }

    public abstract boolean onCreateOptionsMenu(WXSDKInstance instance, Menu menu);

    public abstract WXError getHeight(WXSDKInstance instance);

    public abstract WXError getStatusBarHeight(WXSDKInstance instance);

    public abstract WXError hasMenu(WXSDKInstance instance, JSONObject options);

    public abstract WXError hide(WXSDKInstance instance, JSONObject options);

    public abstract WXError setBadgeStyle(WXSDKInstance instance, JSONObject styles);

    public abstract WXError setLeftItem(WXSDKInstance instance, JSONObject styles, OnItemClickListener listener);

    public abstract WXError setMoreItem(WXSDKInstance instance, JSONObject options, OnItemClickListener listener);

    public abstract WXError setRightItem(WXSDKInstance instance, JSONObject options, OnItemClickListener listener);

    public abstract WXError setStyle(WXSDKInstance instance, JSONObject options);

    public abstract WXError setTitle(WXSDKInstance instance, JSONObject styles);

    public abstract WXError setTransparent(WXSDKInstance instance, JSONObject options);

    public abstract WXError show(WXSDKInstance instance, JSONObject options);
}
