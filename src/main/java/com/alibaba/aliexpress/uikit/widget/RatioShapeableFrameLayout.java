/*
 * Gives a shapeable frame layout an aspect ratio through RatioViewHelper. After a normal measure
 * pass the helper compares the size with the ratio, and when the derived side differs the layout
 * is measured again with the adjusted width and height as EXACTLY specs. setRatio changes the
 * ratio later.
 */
package com.alibaba.aliexpress.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RatioShapeableFrameLayout extends ShapeableFrameLayout {
    public final RatioViewHelper ratioHelper;

    public RatioShapeableFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioShapeableFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public RatioShapeableFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        ratioHelper = new RatioViewHelper(this);
        // This constructor passes defStyleRes on to the helper, so a style resource can also set
        // the ratio.
        ratioHelper.init(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // False when no ratio is set or the size already matches, leaving the first measurement in
        // place.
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
