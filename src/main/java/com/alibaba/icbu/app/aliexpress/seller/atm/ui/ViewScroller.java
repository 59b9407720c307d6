package com.alibaba.icbu.app.aliexpress.seller.atm.ui;

import android.content.Context;
import android.util.AttributeSet;

/** The smiley pages' scroller: the looping pager CycViewScroller, which can be set to a page. */
public class ViewScroller extends CycViewScroller {

    public ViewScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the page at once; before the first layout, that layout scrolls to it. */
    public void setToScreen(int screen) {
        setCurrentScreenIndex(screen);
        scrollTo(screen * getWidth(), 0);
    }
}
