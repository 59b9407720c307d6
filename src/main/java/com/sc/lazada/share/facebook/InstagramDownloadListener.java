/*
 * Finishes an Instagram share once the task's photo download completes: it attaches the downloaded
 * file to the prepared intent, starts that intent and reports success to the share. Progress
 * callbacks are ignored.
 */
package com.sc.lazada.share.facebook;

import android.content.Intent;
import android.net.Uri;

import com.global.seller.center.middleware.core.download.DownloadListener;

public class InstagramDownloadListener implements DownloadListener {
    public final InstagramDownloadTask task;

    public InstagramDownloadListener(InstagramDownloadTask task) {
        this.task = task;
    }

    @Override
    public void onDownloading(String productId, long totalSize, long completeSize) {

    }

    @Override
    public void onFinish(String productId, String filePath, long totalSize, String md5) {
        task.share.dismissProgress();
        // The stream is attached only here because the file did not exist until the download wrote
        // it.
        task.intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(task.file));
        SocialShare.getContext(task.share).startActivity(task.intent);
        SocialShare.finishShare(task.share, true);
    }

    @Override
    public void onDownloadStart(String productId, String filePath) {

    }

    @Override
    public void onSupportPartialDownload() {
    }
}
