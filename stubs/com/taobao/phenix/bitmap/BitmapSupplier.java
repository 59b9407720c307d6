// Stand-in for the Phenix image library's bitmap supplier (the maker's library, which no registry
// serves): hands a processor a new bitmap of the size and kind that it asks for.
package com.taobao.phenix.bitmap;

import android.graphics.Bitmap;

public class BitmapSupplier implements BitmapProcessor.BitmapSupplier {

    @Override
    public Bitmap get(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }
}
