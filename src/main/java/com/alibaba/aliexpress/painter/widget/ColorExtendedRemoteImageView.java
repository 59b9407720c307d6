/*
 * An ExtendedRemoteImageView whose loadImage passes a new random color drawable from
 * RandomPlaceholder as the default for every URL it loads.
 */
package com.alibaba.aliexpress.painter.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.aliexpress.painter.util.RandomPlaceholder;

public class ColorExtendedRemoteImageView extends ExtendedRemoteImageView {

    public ColorExtendedRemoteImageView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }

    @Override
    public void loadImage(String url) {
        loadImageWithDefault(url, RandomPlaceholder.randomColorDrawable());
    }
}
