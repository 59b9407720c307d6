/* Stand-in for the mini-app runtime's image service interface (the maker's runtime, which no file holds): a picture by url into a view. */
package com.taobao.windmill.service;

import android.widget.ImageView;

public interface IWMLImageService {
    void setImageUrl(ImageView imageView, String url, ImageStrategy strategy);

    class ImageStrategy {
    }
}
