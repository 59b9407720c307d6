package com.taobao.qianniu.qap.adapter;

import android.graphics.drawable.Drawable;

/** The host's image loader for the plug-in's title bar icons: an image url or an icon font name. */
public interface IQAPImgLoaderAdapter {

    void loadIconFont(String uri, ImageListener listener);

    void loadImage(String url, ImageListener listener);

    interface ImageListener {
        void onImageFinish(String url, Drawable drawable);
    }
}
