/* Stand-in for the mini-app runtime's image service interface (the maker's runtime, which no file holds): a picture by url into a view, or loaded for a listener, with its sharpening, size limit and blur. */
package com.taobao.windmill.service;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public interface IWMLImageService {
    void setImageUrl(ImageView imageView, String url, ImageStrategy strategy);

    void loadImage(String url, ImageStrategy strategy, ImageListener listener);

    class ImageStrategy {
        public boolean isSharpen;
        public String sizeLimitType;
        public int blurRadius;
    }

    interface ImageListener {
        void onImageFinish(Drawable drawable);
    }
}
