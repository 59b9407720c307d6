/*
 * A LinearLayout whose measured width can be capped at a fraction of the screen width, set by the
 * widthScreenRadio attribute. Both ratios default to 0.5 when the attribute is absent. Only
 * widthScreenRadio changes the measure spec; widthHeightRadio only decides whether that branch is
 * entered.
 */
package com.global.seller.center.foundation.login.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import seller.center.common.base.login.resource.ResourceIds;
import base.shared.app.core.util.common.screen.ScreenUtils;

public class RadioLinearLayout extends LinearLayout {
    private float widthScreenRadio;
    private float widthHeightRadio;

    public RadioLinearLayout(Context context) {
        this(context, null);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Example: a 1080-pixel screen with ratio 0.5 gives an AT_MOST spec of 540, so the layout
        // is at most 540 wide; the height spec passes through unchanged.
        if (widthScreenRadio > 0 || widthHeightRadio > 0) {
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            if (widthScreenRadio > 0) {
                //根据屏幕宽高，按照比例计算该控件的宽度
                widthSize = (int) (ScreenUtils.getScreenWidth() * 1.0f * widthScreenRadio);
                widthMode = MeasureSpec.AT_MOST;
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, widthMode);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public RadioLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadioLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The shorter constructors chain here, so the attributes are read in one place; recycle is
        // called after both values are copied out.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.ResourceStyleableIds.radio);

        widthScreenRadio = typedArray.getFloat(ResourceIds.ResourceStyleableIds.radio_widthScreenRadio, 0.5f);
        widthHeightRadio = typedArray.getFloat(ResourceIds.ResourceStyleableIds.radio_widthHeightRadio, 0.5f);
        typedArray.recycle();
    }
}
