// Stand-in for the maker's dynamic-template SDK (a renderer, not rebuilt): the default measure specs of a card.
package com.taobao.android.dinamicx.widget.utils;

import android.content.res.Resources;
import android.view.View;

public class DXScreenTool {
    /** The screen's width, exactly. */
    public static int getDefaultWidthSpec() {
        return View.MeasureSpec.makeMeasureSpec(Resources.getSystem().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY);
    }

    /** As tall as the card wants. */
    public static int getDefaultHeightSpec() {
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }
}
