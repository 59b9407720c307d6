/*
 * Decodes the image's byte array into a bitmap and hands it to the inherited background write;
 * when the bytes are null, cannot be decoded or throw, the listener is told false at once and no
 * task runs.
 */
package com.zalnotra.android.share.core.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zalnotra.android.share.analytics.ShareAnalytics;
import com.zalnotra.android.share.api.media.MediaImage;

/**
 * byte loader
 */

public class BytesLoaderTask extends BitmapLoaderTask {

    @Override
    public void preExecute(MediaImage image) {
        if (image.getImageByte() != null) {
            try {
                byte[] imageByte = image.getImageByte();
                // decodeByteArray returns null for unrecognised data, which falls through to the
                // failure report.
                Bitmap bitmap = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length);
                if (bitmap != null) {
                    execute(bitmap);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                ShareAnalytics.lazada_share_sdk_pic_sync_result("BYTE", e.getMessage());
            }
        }

        if (loaderListener != null) {
            loaderListener.onComplete(false);
        }
    }

}
