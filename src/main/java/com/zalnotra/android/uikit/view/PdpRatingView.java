/*
 * Shows a row of maxStars (five) star images, each picking one of five drawables by how much of
 * the score remains for it. Four thresholds split a star's remainder into bands, a small epsilon
 * is added before comparing, and a negative score shows the empty-star drawable on every star.
 */
package com.zalnotra.android.uikit.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import res.Dimens;
import res.Drawables;
import res.FontAttrs;

public class PdpRatingView extends LinearLayout {
    public int starSize;
    public int starMargin;
    public final float[] thresholds;
    public int[] starResIds;
    public int emptyStarResId;
    public final float epsilon;
    public final int maxStars;

    public PdpRatingView(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public void addStar(int position) {
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setImageResource(Drawables.PDP_STAR_A);
        addView(image, starSize, starSize);
        MarginLayoutParams layoutParams = (MarginLayoutParams) image.getLayoutParams();
        layoutParams.rightMargin = starMargin;
        image.setLayoutParams(layoutParams);
    }

    public int getStarResource(float score) {
        int iconId = 0;
        for (int i = 0; i < thresholds.length && score >= thresholds[i]; ++i) {
            ++iconId;
        }
        return starResIds[iconId];
    }

    public void setRating(float score) {
        if (score > maxStars) {
            score = maxStars;
        }
        // Example: score 3.5 gives star 3 a remainder of 0.501, which reaches 0.2 and 0.5 but not
        // 0.8, so PDP_STAR_C; star 4 gets -0.499, below every threshold, so PDP_STAR_A rather than
        // the empty drawable.
        for (int i = 0; i < maxStars ; ++i) {
            // The epsilon lets a remainder that float subtraction leaves just below a threshold,
            // such as 0.7999999, still reach it.
            float s = score - i + epsilon;
            ImageView image = (ImageView) getChildAt(i);
            if (score < 0) {
                image.setImageResource(emptyStarResId);
            } else {
                image.setImageResource(getStarResource(s));
            }
        }
    }

    public PdpRatingView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        epsilon = 0.001f;
        maxStars = 5;
        // starResIds needs one more entry than thresholds, since the counted index runs from 0 to
        // thresholds.length; all of these fields must be set before addStars, which reads
        // maxStars, starSize and starMargin.
        thresholds = new float[] { 0.2f, 0.5f, 0.8f, 1.0f };
        starResIds = new int[] { Drawables.PDP_STAR_A, Drawables.PDP_STAR_B, Drawables.PDP_STAR_C, Drawables.PDP_STAR_D, Drawables.PDP_STAR_E };
        emptyStarResId = Drawables.PDP_EMPTY_STAR;
        starSize = context.getResources().getDimensionPixelOffset(Dimens.PDP_STAR_SIZE);
        starMargin = 1;
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, FontAttrs.PDP_RATING_VIEW, 0, 0);
        starSize = typedArray.getDimensionPixelSize(FontAttrs.PDP_STAR_SIZE, starSize);
        starMargin = typedArray.getDimensionPixelSize(FontAttrs.PDP_STAR_MARGIN, starMargin);
        typedArray.recycle();
        addStars();
    }

    public void addStars() {
        for (int i = 0; i < maxStars; ++i)
            addStar(i);
    }
}
