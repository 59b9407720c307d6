/*
 * Fetches the image's URL through Phenix and, once the final bitmap arrives, passes it to execute
 * from BitmapLoaderTask. A failed fetch is reported to analytics and ends with the listener told
 * false.
 */
package com.zalnotra.android.share.core.loader;

import android.graphics.drawable.BitmapDrawable;

import com.zalnotra.android.share.analytics.ShareAnalytics;
import com.zalnotra.android.share.api.media.MediaImage;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

/**
 * Downloads the image's URL, then writes it like a bitmap; a failed download reports false.
 */
public class UrlLoaderTask extends BitmapLoaderTask {

    @Override
    public void preExecute(final MediaImage image) {
        Phenix.instance().load(image.getImageUrl()).succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent event) {
                BitmapDrawable drawable = event.getDrawable();
                // Intermediate events are skipped, so only the final image is handed to execute.
                if (drawable != null && !event.isIntermediate()) {
                    execute(drawable.getBitmap());
                }
                return true;
            }
        }).failListener(new IPhenixListener<FailPhenixEvent>() {
            @Override
            public boolean onHappen(FailPhenixEvent event) {
                // The failure is logged with the URL before the listener hears of it; the listener
                // may be null.
                ShareAnalytics.lazada_share_sdk_pic_sync_result(image.getImageUrl(), "URL download failed");
                if (loaderListener != null) {
                    loaderListener.onComplete(false);
                }
                return false;
            }
        }).fetch();
    }
}
