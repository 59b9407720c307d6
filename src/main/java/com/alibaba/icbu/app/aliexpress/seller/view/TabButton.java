package com.alibaba.icbu.app.aliexpress.seller.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class TabButton extends RadioButton {

    public TabButton(Context context) {
        this(context, null);
    }

    public TabButton(Context context, AttributeSet attrs) {
        // Passes the platform radio button style as defStyle, so every constructor ends in the single super call below.
        this(context, attrs, android.R.attr.radioButtonStyle);
    }

    public TabButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
