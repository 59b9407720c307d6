/*
 * A web view whose height can be capped by setMaxHeight; the cap is applied during measuring.
 */
package com.global.seller.center.middleware.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.Nullable;

public class MaxSizeWebView extends WebView {

    public int maxHeight;

    public MaxSizeWebView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxSizeWebView(final Context context, @Nullable final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The cap applies only when it is positive and smaller than the offered size, and the
        // parent's mode is kept. For example, a cap of 300 with AT_MOST 800 becomes AT_MOST 300,
        // and a cap of 0 means no cap.
        if (maxHeight > 0 && maxHeight < View.MeasureSpec.getSize(heightMeasureSpec)) {
            int mode = View.MeasureSpec.getMode(heightMeasureSpec);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, mode);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }
}
