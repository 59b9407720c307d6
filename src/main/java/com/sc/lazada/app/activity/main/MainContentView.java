package com.sc.lazada.app.activity.main;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The main page's container of its tabs' fragments. */
public class MainContentView extends FrameLayout {
    public MainContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
