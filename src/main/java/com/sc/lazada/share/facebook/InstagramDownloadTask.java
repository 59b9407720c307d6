/*
 * Runs on a TaskRunner background task when the Instagram photo is not cached yet: it downloads
 * the sharePhoto URL into the given file, and InstagramDownloadListener later reads this task's
 * share, file and intent back to launch the share.
 */
package com.sc.lazada.share.facebook;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import base.foundation.android.app.framework.storage.download.Downloader;

import java.io.File;
import java.io.IOException;

public class InstagramDownloadTask implements Runnable {
    public final SocialShare share;
    public final File file;
    public final Intent intent;

    public InstagramDownloadTask(SocialShare share, File file, Intent intent) {
        this.share = share;
        this.file = file;
        this.intent = intent;
    }

    @Override
    public void run() {
        try {
            Downloader.download(SocialShare.getParams(share).getString("sharePhoto"), file.getAbsolutePath(),
                    new InstagramDownloadListener(this));
        } catch (IOException e) {
            e.printStackTrace();
            // The failure is posted to the main looper because run() executes on a background
            // task, and closing the progress dialog and showing the failure toast are UI work.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    share.dismissProgress();
                    SocialShare.finishShare(share, false);
                }
            });
        }
    }
}
