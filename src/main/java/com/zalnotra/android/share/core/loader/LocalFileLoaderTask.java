/*
 * Prepares an image that already has a local file. Files outside the image's download dir are
 * decoded and sent through the inherited write into that dir. Otherwise, or when decoding yields
 * null, the file itself is exposed as a FileProvider Uri on the calling thread and the listener is
 * told true synchronously.
 */
package com.zalnotra.android.share.core.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.core.content.FileProvider;

import com.zalnotra.android.share.analytics.ShareAnalytics;
import com.zalnotra.android.share.api.ShareFileProvider;
import com.zalnotra.android.share.api.ShareInitializer;
import com.zalnotra.android.share.api.media.MediaImage;
import com.zalnotra.android.share.utils.LLog;

/**
 * local file loader
 */

public class LocalFileLoaderTask  extends BitmapLoaderTask {

    @Override
    public void preExecute(MediaImage image) {
        try {
            // files outside the download dir are decoded and written again into it
            if (image.getDownloadDir() != null && !image.getLocalImageFile().getPath().contains(image.getDownloadDir())) {
                // Being inside the download dir is judged by a substring match on the path; a file
                // that cannot be decoded is not rewritten but shared as is below.
                Bitmap bitmap = BitmapFactory.decodeFile(image.getLocalImageFile().getPath());
                if (bitmap != null) {
                    execute(bitmap);
                    return;
                }
            }
            long startTime = System.currentTimeMillis();
            image.setLocalImageUri(FileProvider.getUriForFile(ShareInitializer.getInstance().getApplication(),
                    ShareInitializer.getInstance().getApplication().getPackageName() + ShareFileProvider.AUTHORITIES,
                    image.getLocalImageFile()));
            long endTime = System.currentTimeMillis();
            LLog.w("SHARE_SDK", "decode file cast: " + (endTime - startTime));
            if (loaderListener != null) {
                loaderListener.onComplete(true);
            }
        } catch (Exception e) {
            // getUriForFile throws IllegalArgumentException for a file outside the FileProvider's
            // configured paths; such failures report false.
            e.printStackTrace();
            ShareAnalytics.lazada_share_sdk_pic_sync_result("FILE", e.getMessage());
            if (loaderListener != null) {
                loaderListener.onComplete(false);
            }
        }
    }
}
