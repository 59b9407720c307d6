// Stand-in for the maker's image-url strategy (the size suffix its CDN understands): the pictures
// come from this machine's server, which serves each file whole, so the url is kept as it is.
package com.taobao.tao.util;

import com.taobao.tao.image.ImageStrategyConfig;

public final class ImageStrategyDecider {

    private ImageStrategyDecider() {
    }

    public static String decideUrl(String url, int width, int height, ImageStrategyConfig config) {
        return url;
    }
}
