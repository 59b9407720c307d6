/*
 * Writes a bitmap into the app's cache directory as a full-quality JPEG named by the current
 * millisecond, and returns its absolute path.
 */
package com.zalnotra.android.share.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

/**
 * Saves a bitmap to the app's cache for sharing.
 */
public class BitmapUtils {

    public static String saveBitmapToCache(Context context, Bitmap bitmap) {
        File file = new File(context.getCacheDir(), "share_" + System.currentTimeMillis() + ".jpg");
        // A failed write deletes the file and returns null.
        if (!FileUtils.writeBitmapToFile(bitmap, file, 100, Bitmap.CompressFormat.JPEG)) {
            file.delete();
            return null;
        }
        return file.getAbsolutePath();
    }
}
