/* Stand-in for the Weex runtime's component with children (the maker's engine, not rebuilt). */
package com.taobao.weex.ui.component;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class WXVContainer<T extends ViewGroup> extends WXComponent<T> {
    private final List<WXComponent> children = new ArrayList<>();

    public int getChildCount() {
        return children.size();
    }

    public WXComponent getChild(int index) {
        return children.get(index);
    }
}
