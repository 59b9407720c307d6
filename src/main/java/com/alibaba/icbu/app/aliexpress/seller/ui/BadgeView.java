package com.alibaba.icbu.app.aliexpress.seller.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The older pages' count badge: a number (99+ above 99) on the badge's background. */
public class BadgeView extends TextView {

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNumber(int number) {
        setText(number > 99 ? "99+" : String.valueOf(number));
    }
}
