/*
 * A RemoteImageView that, on each loadImage, first turns on setColorBackground and then loads the
 * URL with a new random color drawable as its default.
 */
package com.alibaba.aliexpress.painter.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.aliexpress.painter.util.RandomPlaceholder;

public class ColorRemoteImageView extends RemoteImageView {

    @Override
    public void loadImage(String url) {
        setColorBackground(true);
        loadImageWithDefault(url, RandomPlaceholder.randomColorDrawable());
    }

    public ColorRemoteImageView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }
}
