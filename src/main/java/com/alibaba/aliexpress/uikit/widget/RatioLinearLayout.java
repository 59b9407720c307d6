/*
 * Keeps an aspect ratio through RatioViewHelper. The linear layout measures its children normally,
 * then re-measures with EXACTLY specs of the helper's adjusted size whenever the derived side
 * differs from the first result.
 */
package com.alibaba.aliexpress.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RatioLinearLayout extends LinearLayout {
    public final RatioViewHelper ratioHelper;

    public RatioLinearLayout(Context context) {
        // With null attributes, only theme or default style values can give a ratio; otherwise it
        // stays 0 and no adjustment happens.
        this(context, null);
    }

    public RatioLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ratioHelper = new RatioViewHelper(this);
        ratioHelper.init(context, attrs, defStyleAttr, 0);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // False when no ratio is set or the size already fits, so the first pass stands.
        if (ratioHelper.updateMeasuredSize()) {
            int widthSpec = MeasureSpec.makeMeasureSpec(ratioHelper.getAdjustedWidth(), MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(ratioHelper.getAdjustedHeight(), MeasureSpec.EXACTLY);
            super.onMeasure(widthSpec, heightSpec);
        }
    }

    public void setRatio(float ratio) {
        this.ratioHelper.setRatio(ratio);
    }
}
