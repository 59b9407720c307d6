package com.taobao.android.pissarro.adaptive.image;

import android.widget.ImageView;

/**
 * Loads the picker's pictures (a file path or a link): into a view, or handed to a listener.
 * Options may be null.
 */
public interface ImageLoader {

    void display(String path, ImageOptions options, ImageView imageView);

    void display(String path, ImageOptions options, ImageLoaderListener listener);
}
