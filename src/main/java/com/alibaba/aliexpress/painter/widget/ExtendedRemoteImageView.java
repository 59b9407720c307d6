/*
 * Sizes an image view to the width it is offered and a height derived from an integer width:height
 * ratio read from XML. The constructor reads ratioWidth and ratioHeight and turns fade-in off.
 * onMeasure then passes exact width and height specs to the parent measure.
 */
package com.alibaba.aliexpress.painter.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewDebug;

import resources.StyleableAttrs;

/**
 * 宽度为100%, 根据比率来决断高
 *
 */
public class ExtendedRemoteImageView extends RemoteImageView {

    @ViewDebug.ExportedProperty(category = "ae")
    public int ratioWidth = 1;

    @ViewDebug.ExportedProperty(category = "ae")
    public int ratioHeight = 1;

    public ExtendedRemoteImageView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        initAttributes3(ctx, attrs);
    }

    public final void initAttributes3(Context ctx, AttributeSet attrs) {
        setFadeIn(false);

        if (ctx == null || attrs == null) {
            return;
        }

        TypedArray typedArray = ctx.obtainStyledAttributes(attrs, StyleableAttrs.RemoteImageView, 0, 0);
        // The defaults here are 0, unlike the field's 1, so when attributes are present but omit a
        // ratio the view measures square.
        ratioWidth = typedArray.getInt(StyleableAttrs.RemoteImageView_ratioWidth, 0);
        ratioHeight = typedArray.getInt(StyleableAttrs.RemoteImageView_ratioHeight, 0);
        typedArray.recycle();
    }

    /**
     * 宽度取测量值, 高度按比率计算
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with 0 gives the spec size for EXACTLY or AT_MOST and 0 for UNSPECIFIED;
        // apart from this, the incoming height spec is ignored.
        setMeasuredDimension(View.getDefaultSize(0, widthMeasureSpec), View.getDefaultSize(0, heightMeasureSpec));

        int widthCM = getMeasuredWidth();

        int w_spec = MeasureSpec.makeMeasureSpec(widthCM, MeasureSpec.EXACTLY);
        int h_spec;
        if (ratioWidth == 0 || ratioHeight == 0) {
            //没有比率时高度与宽度相同
            h_spec = w_spec;
        } else {
            // The result is an integer: width 300 with ratio 4:3 gives 300*3/4 = 225.
            int newHeight = (int) (widthCM * ratioHeight * 1.0) / ratioWidth;
            h_spec = MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY);
        }

        super.onMeasure(w_spec, h_spec);
    }

    public int getH() {
        return ratioHeight;
    }

    public int getW() {
        return ratioWidth;
    }
}
