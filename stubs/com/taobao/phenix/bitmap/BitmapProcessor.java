// Stand-in for the Phenix image library's bitmap processor hook (the maker's library, which no
// registry serves): a step that turns a decoded bitmap into the one shown.
package com.taobao.phenix.bitmap;

import android.graphics.Bitmap;

public interface BitmapProcessor {

    /** Hands out bitmaps that a processor may draw into. */
    interface BitmapSupplier {
        Bitmap get(int width, int height, Bitmap.Config config);
    }

    Bitmap process(String url, BitmapSupplier supplier, Bitmap bitmap);

    String getId();
}
