/*
 * Adds two flags on top of the base request: roundCorner is passed to setSkipMemoryCache and mask
 * to setAnimate, after all base settings have been applied.
 */
package com.alibaba.aliexpress.painter.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.aliexpress.painter.image.request.RequestParams;

public class ThumbnailImageView extends RemoteImageView {
    public String TAG = "ThumbnailImageView";

    public boolean roundCorner = false;
    public boolean mask = false;

    public ThumbnailImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean getMask() {
        return mask;
    }

    public boolean getRoundCorner() {
        return roundCorner;
    }

    public void setMask(boolean mask) {
        this.mask = mask;
    }

    public void setRoundCorner(boolean roundCorner) {
        this.roundCorner = roundCorner;
    }

    @Override
    public RequestParams
    buildRequest(String imageUrl) {
        RequestParams request = super.buildRequest(imageUrl);

        // Both setters run on every build, so false values are also sent explicitly.
        return request.setSkipMemoryCache(roundCorner).setAnimate(mask);
    }
}
