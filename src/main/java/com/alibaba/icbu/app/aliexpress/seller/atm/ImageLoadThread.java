package com.alibaba.icbu.app.aliexpress.seller.atm;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import java.io.File;

/**
 * Reads the picture to preview off the main thread, scaled down by powers of two until it holds at
 * most the given number of pixels, and hands it (or null when it can't be read) to the page's
 * handler.
 */
class ImageLoadThread extends Thread {

    private final ImagePreViewerActivity activity;
    private final File file;
    private final int maxNumOfPixels;

    ImageLoadThread(ImagePreViewerActivity activity, File file, int maxNumOfPixels) {
        this.activity = activity;
        this.file = file;
        this.maxNumOfPixels = maxNumOfPixels;
    }

    @Override
    public void run() {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        int sampleSize = 1;
        while ((long) (bounds.outWidth / sampleSize) * (bounds.outHeight / sampleSize) > maxNumOfPixels) {
            sampleSize *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        activity.bitmap = bitmap;
        Message.obtain(activity.handler, 0, bitmap).sendToTarget();
    }
}
