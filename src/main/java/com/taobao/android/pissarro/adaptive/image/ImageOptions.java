/*
 * Carries display settings for one image load: a placeholder drawable, thumbnail and network-image
 * flags, and an optional target size. Values are set on the Builder and copied into the options by
 * build(), after which they can only be read through the getters.
 */
package com.taobao.android.pissarro.adaptive.image;

import com.alibaba.icbu.app.aliexpress.seller.R;

public class ImageOptions {

    private int placeholderResId;
    private boolean thumbnail;
    /**
     * Null unless Builder.override was called, so callers must handle a missing size.
     */
    private OverrideSize overrideSize;
    private boolean networkImage;

    public ImageOptions(Builder builder) {
        this.placeholderResId = builder.placeholderResId;
        this.thumbnail = builder.thumbnail;
        this.overrideSize = builder.overrideSize;
        this.networkImage = builder.networkImage;
    }

    public OverrideSize getOverrideSize() {
        return overrideSize;
    }

    public int getPlaceholderResId() {
        return placeholderResId;
    }

    public boolean isNetworkImage() {
        return networkImage;
    }

    public boolean isThumbnail() {
        return thumbnail;
    }

    public static class Builder {

        /**
         * Defaults to the library placeholder drawable; placeholder(resId) replaces it.
         */
        private int placeholderResId = R.drawable.pissarro_placeholder;
        private boolean thumbnail;
        private OverrideSize overrideSize;
        private boolean networkImage;

        public Builder asNetworkImage() {
            this.networkImage = true;
            return this;
        }

        public Builder asThembnail() {
            this.thumbnail = true;
            return this;
        }

        public ImageOptions build() {
            return new ImageOptions(this);
        }

        /**
         * Takes height before width, the same order OverrideSize stores them; e.g. override(1920,
         * 1080) gives height 1920 and width 1080.
         */
        public Builder override(int height, int width) {
            overrideSize = new OverrideSize(height, width);
            return this;
        }

        public Builder placeholder(int resId) {
            placeholderResId = resId;
            return this;
        }

    }

    public static class OverrideSize {

        public int height;
        public int width;

        public OverrideSize(int height, int width) {
            this.height = height;
            this.width = width;
        }

    }

}
