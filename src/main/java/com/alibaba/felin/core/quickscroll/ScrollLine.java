/*
 * A plain View whose setColor just sets its background color; the scroller shows or hides it as
 * needed.
 */
package com.alibaba.felin.core.quickscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ScrollLine extends View {

    public ScrollLine(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        this.setBackgroundColor(color);
    }
}
