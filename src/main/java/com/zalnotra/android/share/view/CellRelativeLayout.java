/*
 * A RelativeLayout whose height is derived from its measured width by a ratio mode. The mode and
 * ratio come from the CellImageView XML attributes or from the setters. onMeasure first takes the
 * size the parent offers, then computes a height from the width and remeasures with exact specs of
 * that width and height.
 */
package com.zalnotra.android.share.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zalnotra.android.share.R;

public class CellRelativeLayout extends RelativeLayout {
    /**
     * Holds a RatioType value from 0 to 5. Both the XML default and the one-argument constructor
     * leave it at 0, which is NORMAL (16:9).
     */
    public int ratio_type;
    /**
     * Read only in CUSTOM mode, as a height-per-width multiplier.
     */
    public float ratio;

    public CellRelativeLayout(Context context) {
        super(context);
    }

    public CellRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initattrs(attrs);
    }

    private void initattrs(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CellImageView);
        ratio_type = typedArray.getInt(R.styleable.CellImageView_ImageRatioType, 0);
        ratio = typedArray.getFloat(R.styleable.CellImageView_ImageRatio, 0f);
        typedArray.recycle();
    }

    public float getRatio() {
        return ratio;
    }

    public int getRatioType() {
        return ratio_type;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setRatioType(RatioType ratioType) {
        this.ratio_type = ratioType.value();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Variable initialization
        int ratio_width = 0;
        int ratio_height = 0;
        int width = 0;
        int height = 0;

        // getDefaultSize returns the spec size for AT_MOST and EXACTLY, and 0 when the spec is
        // UNSPECIFIED.
        width = getDefaultSize(0, widthMeasureSpec);
        height = getDefaultSize(0, heightMeasureSpec);
        // Set first so that getMeasuredWidth and getMeasuredHeight can be read below.
        setMeasuredDimension(width, height);

        ratio_width = getMeasuredWidth();
        if (ratio_type == RatioType.NORMAL.value()) {
            // Integer arithmetic truncates, so a width of 1080 gives 9720 / 16 = 607.
            ratio_height = 9 * ratio_width / 16;//宽出 16:9
        } else if (ratio_type == RatioType.WIDE.value()) {
            ratio_height = ratio_width * 1 / 3;//宽出 3:1
        } else if (ratio_type == RatioType.HOME.value()) {
            // A width of 1080 gives 1620, so the layout is taller than it is wide.
            ratio_height = ratio_width * 3 / 2;//宽出 2:3
        } else if (ratio_type == RatioType.SQUARE.value()) {
            ratio_height = ratio_width;//宽出 1:1
        } else if (ratio_type == RatioType.CUSTOM.value()) {
            // A ratio of 0.5 on a width of 1080 gives 540. A zero ratio keeps the height the
            // parent offered.
            if (ratio != 0) {
                ratio_height = (int) ((float) ratio_width * ratio);
            } else {
                ratio_height = getMeasuredHeight();
            }
        } else {
            // NONE and any unknown value keep the height the parent offered.
            ratio_height = getMeasuredHeight();
        }

        // Children are just made to fill our space.
        int childWidthSize = ratio_width;
        int childHeightSize = ratio_height;
        // EXACTLY specs make the RelativeLayout size itself to the computed box.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeightSize, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }



    public enum RatioType {
        NORMAL(0),
        WIDE(1),
        HOME(2),
        SQUARE(3),
        CUSTOM(4),
        NONE(5);

        public int value = 0;

        private RatioType(int value) {
            this.value = value;
        }


        public int value() {
            return this.value;
        }
    }
}
