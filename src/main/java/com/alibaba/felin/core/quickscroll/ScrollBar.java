/*
 * A plain View with only a constructor, which the scroller moves, selects and shows or hides.
 */
package com.alibaba.felin.core.quickscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ScrollBar extends View {

    public ScrollBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
