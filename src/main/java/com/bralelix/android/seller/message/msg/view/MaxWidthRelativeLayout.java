/*
 * A RelativeLayout that narrows the width spec passed to its children to maxWidth. The value comes
 * from the maxWidth styleable attribute or from setMaxWidth. Only AT_MOST and UNSPECIFIED width
 * specs are rewritten, so widths the parent sets exactly stay as given.
 */
package com.bralelix.android.seller.message.msg.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import app.res.ResStyleable;

/**
 * This MaxWidthRelativeLayout allows user to set a max applied width.
 */
public class MaxWidthRelativeLayout extends RelativeLayout {

    private static transient ISurgeon $surgeonFlag;
    /**
     * The limit in pixels; it applies only when greater than 0, so the default 0 means no limit.
     */
    public int maxWidth = 0;

    public MaxWidthRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An absent attribute reads as 0. The finally block recycles the TypedArray whether or not
        // the read succeeds.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, ResStyleable.MaxWidthRelativeLayout, 0, 0);
        try {
            this.maxWidth = a.getDimensionPixelSize(ResStyleable.MaxWidthRelativeLayout_maxWidth, 0);
        } finally {
            a.recycle();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1635552435")) {
            iSurgeon.surgeon$dispatch("1635552435", new Object[]{this, Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)});
            return;
        }
        int widthMeasureMode2 = View.MeasureSpec.getMode(widthMeasureSpec);
        int widthSize2 = View.MeasureSpec.getSize(widthMeasureSpec);
        // EXACTLY is left alone.
        // With AT_MOST 1080 and maxWidth 600, the children are measured at AT_MOST 600.
        if (this.maxWidth > 0 && (widthMeasureMode2 == View.MeasureSpec.AT_MOST || widthMeasureMode2 == View.MeasureSpec.UNSPECIFIED)) {
            // UNSPECIFIED becomes AT_MOST maxWidth, and AT_MOST takes the smaller of the two
            // widths. With maxWidth 600, UNSPECIFIED becomes AT_MOST 600, and AT_MOST 400 stays
            // AT_MOST 400.
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(widthMeasureMode2 == View.MeasureSpec.UNSPECIFIED ? this.maxWidth : Math.min(widthSize2, this.maxWidth), View.MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setMaxWidth(int maxWidth2) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-285927467")) {
            iSurgeon.surgeon$dispatch("-285927467", new Object[]{this, Integer.valueOf(maxWidth2)});
        } else if (maxWidth2 != this.maxWidth) {
            this.maxWidth = maxWidth2;
            requestLayout();
        }
    }
}
