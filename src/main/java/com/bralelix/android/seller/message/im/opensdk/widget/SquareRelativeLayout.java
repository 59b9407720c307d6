/*
 * A relative layout measured as a square whose side is the width it would take by default, with
 * its children measured against that square.
 */
package com.bralelix.android.seller.message.im.opensdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class SquareRelativeLayout extends RelativeLayout {

    private static transient ISurgeon $surgeonFlag;

    public SquareRelativeLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    // Forces the height to match the measured width.
    @Override
    public void onMeasure(int i, int i2) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "-1268079548")) {
            // getDefaultSize with a minimum of 0 gives the spec size for AT_MOST and EXACTLY and 0
            // for UNSPECIFIED, so an unspecified width produces a 0 by 0 square.
            setMeasuredDimension(getDefaultSize(0, i), getDefaultSize(0, i2));
            int measuredWidth = getMeasuredWidth();
            // For example, an AT_MOST 720 width becomes EXACTLY 720 for both sides.
            int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.EXACTLY);
            // Passing one EXACTLY spec for both axes makes RelativeLayout measure its children
            // against the square and replace the provisional size set above.
            super.onMeasure(makeMeasureSpec, makeMeasureSpec);
            return;
        }
        surgeon.surgeon$dispatch("-1268079548", new Object[]{this, i, i2});
    }

    public SquareRelativeLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
