package com.global.seller.center.home.widgets.dashboard;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

import lib.core.app.center.middleware.core.display.ScreenUtils;

/**
 * A card whose width depends only on the screen width.
 */
public class BlockDashParent extends CardView {

    private static final float widthInScreen = 0.432f;

    public BlockDashParent(Context context) {
        super(context);
    }

    public BlockDashParent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlockDashParent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is fixed at 43.2% of the screen and is always measured exactly. For
        // example, 1080 px gives 466 px. Height is measured as usual.
        super.onMeasure(MeasureSpec.makeMeasureSpec((int) (ScreenUtils.getScreenWidth() * widthInScreen), MeasureSpec.EXACTLY), heightMeasureSpec);
    }
}
