/*
 * Stand-in for the picture picker library (com.taobao.android.pissarro), a package of which no
 * file is in the project: written from the calls of its pages, which are.
 */
package com.taobao.android.pissarro.discretescrollview.transform;

import android.view.View;

/**
 * Scales an item of a DiscreteScrollView by its distance from the middle (in items): full size in
 * the middle, down to the minimum scale one item away and beyond.
 */
public class ScaleTransformer {

    private final float mMinScale;

    private ScaleTransformer(float minScale) {
        mMinScale = minScale;
    }

    public void transformItem(View item, float position) {
        float scale = 1f - (1f - mMinScale) * Math.min(1f, Math.abs(position));
        item.setScaleX(scale);
        item.setScaleY(scale);
    }

    public static class Builder {

        private float mMinScale = 0.8f;

        public Builder setMinScale(float minScale) {
            mMinScale = minScale;
            return this;
        }

        public ScaleTransformer build() {
            return new ScaleTransformer(mMinScale);
        }
    }
}
