/*
 * A checkbox that enlarges its touch area by installing a TouchDelegate on its parent. Each side's
 * extra margin defaults to the shared addition attribute, or 25dp without it. The delegate is
 * rebuilt in onLayout only when the bounds change.
 */
package com.alibaba.felin.core.button;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.TouchDelegate;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.alibaba.icbu.app.aliexpress.seller.R;

public class TouchDelegateCheckBox extends AppCompatCheckBox {
    public int bottomAddition = 0;
    public int leftAddition = 0;
    public int rightAddition = 0;
    public int topAddition = 0;

    /**
     * The -1 starting values make sure the first layout always installs the delegate.
     */
    public int lastLeft = -1;
    public int lastRight = -1;
    public int lastBottom = -1;
    public int lastTop = -1;

    public TouchDelegateCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout preview the additions stay 0 and no attributes are read.
        if (isInEditMode()) {
            return;
        }

        TypedArray a =
                context.obtainStyledAttributes(attrs, new int[] {R.attr.addition, R.attr.additionBottom,
                        R.attr.additionLeft, R.attr.additionRight, R.attr.additionTop});

        if (a != null) {
            // getDimension returns pixels as a float, and the cast truncates. At density 2, the
            // 25dp default is 50px.
            int add = (int)a.getDimension(0, dpToPx(context, 25));

            bottomAddition = (int)a.getDimension(1, add);
            leftAddition = (int)a.getDimension(2, add);
            rightAddition = (int)a.getDimension(3, add);
            topAddition = (int)a.getDimension(4, add);

            a.recycle();
        }
    }

    public final int dpToPx(Context context, float dp) {
        Resources r = context.getResources();
        return (int)(dp * r.getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (left != lastLeft || top != lastTop || right != lastRight || bottom != lastBottom) {
            lastLeft = left;
            lastTop = top;
            lastRight = right;
            lastBottom = bottom;

            // The parent holds one delegate, so this replaces any delegate it already had.
            View parent = (View)getParent();

            // left and top are in the parent's coordinates, as TouchDelegate expects. With 50px on
            // each side, bounds (10,10,60,60) become (-40,-40,110,110).
            Rect hit = new Rect(left - leftAddition, top - topAddition, right + rightAddition, bottom
                + bottomAddition);

            parent.setTouchDelegate(new TouchDelegate(hit, this));
        }
    }
}
