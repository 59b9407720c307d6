/*
 * Requests a circular image in every case: the shape attribute is ignored, and a missing or
 * out-of-range scale attribute becomes CENTER_CROP instead of NONE. Both overrides run from the
 * base constructor's attribute parsing when attributes are given.
 */
package com.alibaba.aliexpress.painter.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.aliexpress.painter.image.scale.PainterScaleType;
import com.alibaba.aliexpress.painter.image.shape.PainterShapeType;

public class RoundImageView extends RemoteImageView {

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public PainterScaleType toPainterScaleType(int value) {
        PainterScaleType scaleType = super.toPainterScaleType(value);
        if (scaleType == PainterScaleType.NONE) {
            scaleType = PainterScaleType.CENTER_CROP;
        }
        return scaleType;
    }

    @Override
    public PainterShapeType toPainterShapeType(int value) {
        return PainterShapeType.CIRCLE;
    }
}
