/*
 * A RelativeLayout that exposes a TextView through getTextView; the public textView field is not
 * set by the constructor, so it stays null until assigned from outside.
 */
package com.alibaba.felin.core.quickscroll;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class HoloPin extends RelativeLayout {

    private static final int BACKGROUND_COLOR = Color.parseColor("#f0888888");

    public TextView textView;

    public HoloPin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextView getTextView() {
        return textView;
    }

}
