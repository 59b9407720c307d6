/*
 * An ImageView that draws a stroked rectangle around its whole bounds while it is checked. The
 * border color and width come from XML attributes, with defaults when they are missing, and
 * setChecked redraws only when the state actually changes.
 */
package com.taobao.android.pissarro.album.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

import com.alibaba.icbu.app.aliexpress.seller.R;

public class BorderImageView extends ImageView implements Checkable {

    private boolean mChecked = false;
    private Paint mPaint;
    private Rect mRect = new Rect();

    public BorderImageView(Context context) {
        this(context, null);
    }

    public BorderImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Index 0 is the color and index 1 is the width, following the order of this attribute
        // array.
        TypedArray array = context.obtainStyledAttributes(attrs, new int[] { R.attr.color, R.attr.width });
        int color = array.getColor(0, Color.parseColor("#ff5000"));
        // When the attribute is missing, the stroke is 10 pixels wide; this number is not scaled
        // by density.
        int width = array.getDimensionPixelOffset(1, 10);
        array.recycle();

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(color);
        mPaint.setStrokeWidth(width);
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mChecked) {
            // A stroke is centered on the rectangle's edges, so about half its width falls outside
            // the view and is clipped; the default of 10 px shows about 5 px.
            mRect.set(0, 0, getWidth(), getHeight());
            canvas.drawRect(mRect, mPaint);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the same state again does not cause an invalidate.
        if (mChecked != checked) {
            mChecked = checked;
            invalidate();
        }
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }
}
