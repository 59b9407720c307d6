/*
 * Resizes its own layout params to match the drawable's aspect ratio, keeping whichever of width
 * or height is a fixed positive size. Both setImageDrawable and setLayoutParams run the
 * adjustment, so a new image and new params each trigger it.
 */
package com.alibaba.aliexpress.painter.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class RemoteFitXYImageView extends RemoteImageView {

    //需要调整高度
    public final void adjustLayoutParams(Drawable drawable) {
        //editor模式, 源来的模式就好
        if(isInEditMode()) {
            // In the layout editor the params are left unchanged.
            super.setImageDrawable(drawable);
            return;
        }

        ViewGroup.LayoutParams lp = null;
        if (drawable != null) {
            lp = getLayoutParams();
            if(lp != null) {
                int orgH = lp.height;
                int orgW = lp.width;

                int dH = drawable.getIntrinsicHeight();
                int dW = drawable.getIntrinsicWidth();
                float mtp_fitXY = (dW * 1.0f / lp.width);

                // Example: a 400x300 drawable with width 200 gives a scale of 2.0 and a height of
                // 150. wrap_content and match_parent are negative, so they skip both branches.
                if (lp.width > 0) {
                    lp.height = Math.round(dH / mtp_fitXY);
                }
                else if (lp.height > 0) {
                    // With height 150 and the same drawable, 300/150 = 2.0 gives width 200.
                    lp.width = Math.round(dW / (dH * 1.0f / orgH));
                }

                if (lp.height != orgH
                        || lp.width != orgW) {
                    // The params were changed in place, so a relayout is requested only when a
                    // size actually differs.
                    this.forceLayout();
                    this.requestLayout();
                }
            }
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        adjustLayoutParams(drawable);
        super.setImageDrawable(drawable);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);

        Drawable drawable = getDrawable();
        adjustLayoutParams(drawable);
    }

    public RemoteFitXYImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
