/*
 * Keeps an aspect ratio through RatioViewHelper. The frame layout measures normally, and when the
 * helper reports that the derived side differs, it measures again with both adjusted sizes forced
 * EXACTLY.
 */
package com.alibaba.aliexpress.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RatioFrameLayout extends FrameLayout {
    public final RatioViewHelper ratioHelper;

    public RatioFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ratioHelper = new RatioViewHelper(this);
        // defStyleRes is passed as 0, so only the attribute set, the theme and defStyleAttr can
        // supply the ratio.
        ratioHelper.init(context, attrs, defStyleAttr, 0);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (ratioHelper.updateMeasuredSize()) {
            int widthSpec = MeasureSpec.makeMeasureSpec(ratioHelper.getAdjustedWidth(), MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(ratioHelper.getAdjustedHeight(), MeasureSpec.EXACTLY);
            super.onMeasure(widthSpec, heightSpec);
        }
    }

    /**
     * Takes width over height; a new layout is requested only when the ratio or side actually
     * changes.
     */
    public void setRatio(float ratio) {
        this.ratioHelper.setRatio(ratio);
    }
}
