/*
 * Gives a ShapeableImageView an aspect ratio through RatioViewHelper. It measures as usual, then,
 * if the helper's derived side differs, it re-measures with both adjusted sizes as EXACTLY specs
 * so the image view takes the ratio's size.
 */
package com.alibaba.aliexpress.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.imageview.ShapeableImageView;

public class RatioShapeableImageView extends ShapeableImageView {
    public final RatioViewHelper ratioHelper;

    public RatioShapeableImageView(Context context) {
        this(context, null);
    }

    public RatioShapeableImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioShapeableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ratioHelper = new RatioViewHelper(this);
        ratioHelper.init(context, attrs, defStyleAttr, 0);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // False when no ratio is set or the measured size already fits.
        if (ratioHelper.updateMeasuredSize()) {
            int widthSpec = MeasureSpec.makeMeasureSpec(ratioHelper.getAdjustedWidth(), MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(ratioHelper.getAdjustedHeight(), MeasureSpec.EXACTLY);
            super.onMeasure(widthSpec, heightSpec);
        }
    }

    /**
     * Width over height; changing it requests a new layout.
     */
    public void setRatio(float ratio) {
        this.ratioHelper.setRatio(ratio);
    }
}
