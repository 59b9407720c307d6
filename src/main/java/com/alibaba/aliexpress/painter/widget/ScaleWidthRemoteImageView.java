/*
 * Whenever a new drawable instance arrives, widens the view so the drawable keeps its aspect ratio
 * at the current layout height, then defers to the base view.
 */
package com.alibaba.aliexpress.painter.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class ScaleWidthRemoteImageView extends RemoteImageView {

    public Drawable lastDrawable;

    public ScaleWidthRemoteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageDrawable(final Drawable drawable) {
        // compute width from height
        if (lastDrawable != drawable && drawable != null) {
            if (getLayoutParams() != null) {
                ViewGroup.LayoutParams params = getLayoutParams();
                int h = params.height;
                int sh = drawable.getIntrinsicHeight();
                int sw = drawable.getIntrinsicWidth();
                // Integer arithmetic, multiplying before dividing: a height of 200 with a 300x150
                // drawable gives 300*200/150 = 400.
                int computedWidth = sw * h / sh;
                if (computedWidth != params.width) {
                    params.width = computedWidth;
                }
                setLayoutParams(params);
            }
            // Remembering the instance skips the recomputation when the same drawable is set
            // again; a null drawable never changes the layout.
            lastDrawable = drawable;
        }

        super.setImageDrawable(drawable);
    }
}
