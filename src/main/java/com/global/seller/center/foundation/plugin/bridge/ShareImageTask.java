/*
 * Carries the image URL, loaded drawable, title and page callback for a share whose permission was
 * granted. When run, it hands a ShareFileTask built from these fields to TaskExecutor under the
 * name "socialShare".
 */
package com.global.seller.center.foundation.plugin.bridge;

import android.graphics.drawable.Drawable;

import com.taobao.qianniu.qap.bridge.CallbackContext;

import lib.seller.center.core.base.task.TaskExecutor;

public class ShareImageTask implements Runnable {
    public final String imageUrl;
    public final Drawable drawable;
    public final String title;
    public final CallbackContext callbackContext;

    public ShareImageTask(QianNiuApi qianNiuApi, String imageUrl, Drawable drawable,String title, CallbackContext callbackContext) {
        this.imageUrl = imageUrl;
        this.drawable = drawable;
        this.title = title;
        this.callbackContext = callbackContext;
    }

    @Override
    public void run() {
        TaskExecutor.getInstance().submit(new ShareFileTask(this), "socialShare", true);
    }
}
