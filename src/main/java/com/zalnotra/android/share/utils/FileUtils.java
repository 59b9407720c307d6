/*
 * Compresses a bitmap into a file in the given format and quality, and returns whether it worked.
 */
package com.zalnotra.android.share.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a bitmap to a file.
 */
public class FileUtils {

    public static boolean writeBitmapToFile(Bitmap bitmap, File file, int quality, Bitmap.CompressFormat format) {
        if (bitmap == null || file == null) {
            return false;
        }
        File dir = file.getParentFile();
        // Missing parent directories are made first so the stream can open the file.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            // An IOException is logged and reported as false.
            LLog.e("SHARE_SDK", "write bitmap failed", e);
            return false;
        }
    }
}
