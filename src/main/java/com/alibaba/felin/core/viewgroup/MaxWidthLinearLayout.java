/*
 * LinearLayout that caps the width used for measuring at maxWidth. onMeasure rewrites the width
 * spec before LinearLayout measures, keeping the parent's mode.
 */
package com.alibaba.felin.core.viewgroup;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

/**
 * 设置最大返回宽度， 当宽度超过maxwidth， 就默认使用maxwidth
 */
public class MaxWidthLinearLayout extends LinearLayout {
    /**
     * Any value of 0 or less, including this -1 default, turns the cap off.
     */
    public int maxWidth = -1;
    
    public MaxWidthLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
    
    public MaxWidthLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MaxWidthLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = View.MeasureSpec.getSize(widthMeasureSpec);
        // A 500 spec with maxWidth 300 becomes 300 in the same mode. A spec already at or below
        // the cap passes through unchanged.
        if (maxWidth > 0 && maxWidth < w) {
            int mode = View.MeasureSpec.getMode(widthMeasureSpec);
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxWidth, mode);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    /**
     * The new cap takes effect on the next measure pass; this setter does not request one.
     */
    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }
}
