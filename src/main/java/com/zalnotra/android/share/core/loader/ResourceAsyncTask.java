/*
 * Decodes the image's resource id from the application's resources and passes the bitmap to the
 * inherited background write; a null decode or an exception, such as an unknown id, reports false
 * to the listener without starting the task.
 */
package com.zalnotra.android.share.core.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zalnotra.android.share.analytics.ShareAnalytics;
import com.zalnotra.android.share.api.ShareInitializer;
import com.zalnotra.android.share.api.media.MediaImage;

/**
 * resource loader
 */

public class ResourceAsyncTask  extends BitmapLoaderTask {

    @Override
    public void preExecute(MediaImage image) {
        try {
            Bitmap bitmap
                    = BitmapFactory.decodeResource(ShareInitializer.getInstance().getApplication().getResources(), image.getImageResource());
            if (bitmap != null) {
                execute(bitmap);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ShareAnalytics.lazada_share_sdk_pic_sync_result("RESOURCE", e.getMessage());
        }

        // Reached only when no task was started, so this is the listener's only result on this
        // path.
        if (loaderListener != null) {
            loaderListener.onComplete(false);
        }
    }
}
