/*
 * A LinearLayout that limits the width its children are measured against to maxWidth. The limit
 * comes from the maxWidth attribute in XML or from setMaxWidth. onMeasure rewrites only AT_MOST
 * and UNSPECIFIED width specs, so an EXACTLY width from the parent is never narrowed.
 */
package com.bralelix.android.seller.message.msg.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import app.res.ResStyleable;

/**
 * This MaxWidthLinearLayout allows user to set a max applied width.
 */
public class MaxWidthLinearLayout extends LinearLayout {

    private static transient ISurgeon $surgeonFlag;
    /**
     * The width limit in pixels; 0, the default, or any negative value turns the limit off.
     */
    public int maxWidth = 0;

    public MaxWidthLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A missing attribute gives 0. The TypedArray is recycled in finally, so it is returned
        // even if reading the dimension throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, ResStyleable.MaxWidthLinearLayout, 0, 0);
        try {
            this.maxWidth = a.getDimensionPixelSize(ResStyleable.MaxWidthLinearLayout_maxWidth, 0);
        } finally {
            a.recycle();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-182649396")) {
            iSurgeon.surgeon$dispatch("-182649396", new Object[]{this, Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)});
            return;
        }
        int widthMeasureMode2 = View.MeasureSpec.getMode(widthMeasureSpec);
        int widthSize2 = View.MeasureSpec.getSize(widthMeasureSpec);
        // EXACTLY passes through unchanged. With AT_MOST 1080 and maxWidth 600, the child is measured at AT_MOST 600,
        // while AT_MOST 400 stays 400.
        if (this.maxWidth > 0 && (widthMeasureMode2 == View.MeasureSpec.AT_MOST || widthMeasureMode2 == View.MeasureSpec.UNSPECIFIED)) {
            // An UNSPECIFIED parent becomes AT_MOST maxWidth. With maxWidth 600, the children then
            // get AT_MOST 600 instead of no limit at all.
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(widthMeasureMode2 == View.MeasureSpec.UNSPECIFIED ? this.maxWidth : Math.min(widthSize2, this.maxWidth), View.MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setMaxWidth(int maxWidth2) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-815609380")) {
            iSurgeon.surgeon$dispatch("-815609380", new Object[]{this, Integer.valueOf(maxWidth2)});
        } else if (maxWidth2 != this.maxWidth) {
            this.maxWidth = maxWidth2;
            requestLayout();
        }
    }
}
