/*
 * Draws a row of five star images whose drawables show how full each star is, in tenths. setRating
 * clamps the score to 0..5 and gives star i the remainder score minus i; getStarResource turns
 * that remainder into one of eleven drawables by counting how many thresholds it reaches. Star
 * size and margin come from a dimension resource, overridden by styled attributes, and must be set
 * before the constructor adds the stars.
 */
package com.zalnotra.android.uikit.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import res.Dimens;
import res.Drawables;
import res.FontAttrs;

public class LazRatingView extends LinearLayout {
    public int starSize, starMargin;
    public static final float[] thresholds;
    public static final int[] starResIds;

    public LazRatingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public final void addStar(int position) {
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setImageResource(Drawables.STAR_0);
        // addView with a width and height builds LinearLayout params, which extend
        // MarginLayoutParams, so the cast below holds; the right margin is applied to every star,
        // the last one included.
        addView(image, starSize, starSize);
        MarginLayoutParams layoutParams = (MarginLayoutParams) image.getLayoutParams();
        layoutParams.rightMargin = starMargin;
        image.setLayoutParams(layoutParams);
        image.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                dispatchClick(LazRatingView.this);
            }
        });
    }

    /**
     * Example: remainder 0.47 reaches 0.1 through 0.4 but not 0.5, so iconId is 4 and STAR_4 is
     * used; a remainder of 1.0 or more gives STAR_10, and zero or negative gives STAR_0.
     */
    public int getStarResource(float score) {
        int iconId = 0;
        for (int i = 0; i < thresholds.length && score >= thresholds[i]; ++i) {
            iconId++;
        }
        return starResIds[iconId];
    }

    public void setRating(float score) {
        if (score < 0) {
            score = 0;
        } else if (score > 5) {
            score = 5;
        }
        for (int i = 0; i < 5; ++i) {
            float s = score - i;
            // Assumes the first five children are the star images added by the constructor; with
            // fewer children this is null.
            ImageView image = (ImageView) getChildAt(i);
            image.setImageResource(getStarResource(s));
        }
    }

    public static RatingListener dispatchClick(LazRatingView view) {
        return null;
    }

    public LazRatingView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        starSize = context.getResources().getDimensionPixelOffset(Dimens.DEFAULT_STAR_SIZE);
        starMargin = 0;
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                FontAttrs.LAZ_RATING_VIEW, 0, 0);
        starSize = typedArray.getDimensionPixelSize(FontAttrs.STAR_SIZE, starSize);
        starMargin = typedArray.getDimensionPixelSize(FontAttrs.STAR_MARGIN, starMargin);
        typedArray.recycle();
        addStars();
    }

    public final void addStars() {
        for (int i = 0; i < 5; ++i)
            addStar(i);
    }
    
    static {
        thresholds = new float[] {
                0.1f, 0.2f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f
        };
        // Holds one more entry than thresholds, since iconId runs from 0 up to thresholds.length.
        starResIds = new int[] {
                Drawables.STAR_0,
                Drawables.STAR_1,
                Drawables.STAR_2,
                Drawables.STAR_3,
                Drawables.STAR_4,
                Drawables.STAR_5,
                Drawables.STAR_6,
                Drawables.STAR_7,
                Drawables.STAR_8,
                Drawables.STAR_9,
                Drawables.STAR_10
        };
    }

    public interface RatingListener {
    }
}
