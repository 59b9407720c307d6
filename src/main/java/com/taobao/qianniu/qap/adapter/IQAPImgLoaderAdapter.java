package com.taobao.qianniu.qap.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;

/**
 * The host's image loader for the plug-in's title bar icons (an image url or an icon font name) and
 * its pages' image views.
 */
public interface IQAPImgLoaderAdapter {

    void loadIconFont(String uri, ImageListener listener);

    void loadImage(String url, ImageListener listener);

    void setImage(String uri, ImageView imageView, WXImageQuality quality, WXImageStrategy strategy);

    interface ImageListener {
        void onImageFinish(String url, Drawable drawable);
    }
}
