/*
 * Stand-in for the Weex runtime's native component (the maker's engine, not rebuilt): the view
 * that it hosts and the attributes that the page gave it.
 */
package com.taobao.weex.ui.component;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class WXComponent<T extends View> {
    private final Map<String, Object> attrs = new HashMap<>();
    protected T mHost;

    public T getHostView() {
        return mHost;
    }

    public Map<String, Object> getAttrs() {
        return attrs;
    }
}
