// Stand-in for the maker's dynamic-template SDK (a renderer, not rebuilt): members that the app calls only.
package com.taobao.android.dinamicx;

import android.content.Context;
import android.widget.FrameLayout;

/** The view that a rendered template stands in. */
public class DXRootView extends FrameLayout {
    public DXRootView(Context context) {
        super(context);
    }
}
