/*
 * A NestedScrollView whose height is capped by the fepMaxHeight attribute.
 */
package com.alibaba.felin.core.expanel;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

import com.alibaba.icbu.app.aliexpress.seller.R;

public class FepMaxHeightNestedScrollView extends NestedScrollView {
    public int maxHeight;

    public FepMaxHeightNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public FepMaxHeightNestedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            final TypedArray styledAttributes =
                context.obtainStyledAttributes(attrs, new int[]{R.attr.fepMaxHeight});
            // Falls back to 200 px when the attribute is absent; with a null AttributeSet,
            // maxHeight stays 0.
            maxHeight = styledAttributes.getDimensionPixelSize(0, 200);
            styledAttributes.recycle();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is replaced by AT_MOST maxHeight. With maxHeight 200 and an
        // EXACTLY 500 spec from the parent, the view measures at most 200 px tall and scrolls the
        // rest.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
    }
}
