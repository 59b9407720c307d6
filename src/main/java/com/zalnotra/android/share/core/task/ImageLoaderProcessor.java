/*
 * Prepares the single share image by choosing a loader task from what the image holds and relaying
 * that task's result to the processor listener. Images that are missing or already valid per
 * isValidImage succeed at once. Otherwise the first available source wins: local file, URL,
 * bitmap, resource id, then byte array. cancel stops the running task and clears state so late
 * results are dropped.
 */
package com.zalnotra.android.share.core.task;

import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.media.MediaImage;
import com.zalnotra.android.share.core.loader.BitmapLoaderTask;
import com.zalnotra.android.share.core.loader.BytesLoaderTask;
import com.zalnotra.android.share.core.loader.LoaderListener;
import com.zalnotra.android.share.core.loader.LocalFileLoaderTask;
import com.zalnotra.android.share.core.loader.ResourceAsyncTask;
import com.zalnotra.android.share.core.loader.UrlLoaderTask;
import com.zalnotra.android.share.utils.StringUtil;

/**
 * single image loader
 */

public class ImageLoaderProcessor implements IPrepareProcessor<ShareRequest, Boolean> {

    public static final int IMAGE_LOADER_TASK_ID = 2;
    public BitmapLoaderTask task;
    public MediaImage mediaImage;
    public OnProcessorListener processorListener;

    public void cancel() {
        processorListener = null;
        try {
            if (task != null) {
                task.cancel(true);
            }
        } catch (Exception e) {
            // NO_OP
        }
        task = null;
        mediaImage = null;
    }

    /**
     * Null before the first process call and after cancel.
     */
    public MediaImage getLoadingMediaImage() {
        return mediaImage;
    }

    @Override
    public void process(ShareRequest request, OnProcessorListener processorListener) {
        mediaImage = request.getShareInfo().getImage();
        this.processorListener = processorListener;

        if (mediaImage == null || mediaImage.isValidImage()) {
            if (processorListener != null) {
                processorListener.onProcessResult(this, true);
            }
            return;
        }

        // Reads the processor listener field when called, not when created, so after cancel nulls
        // it the loader's result is discarded.
        LoaderListener<Boolean> loaderListener = new LoaderListener<Boolean>() {
            @Override
            public void onComplete(Boolean result) {
                if (ImageLoaderProcessor.this.processorListener != null) {
                    ImageLoaderProcessor.this.processorListener.onProcessResult(ImageLoaderProcessor.this, result);
                }
            }
        };

        // local file
        if (mediaImage.getLocalImageFile() != null) {
            task = new LocalFileLoaderTask();
            task.load(mediaImage, loaderListener);
        } else if (!StringUtil.isNull(mediaImage.getImageUrl())) {
            // Example: an image holding both a URL and a bitmap is routed here to UrlLoaderTask,
            // not to BitmapLoaderTask.
            task = new UrlLoaderTask();
            task.load(mediaImage, loaderListener);
        } else if (mediaImage.getImageBitmap() != null) {
            task = new BitmapLoaderTask();
            task.load(mediaImage, loaderListener);
        } else if (mediaImage.getImageResource() > 0) {
            // Only positive resource ids are tried; zero falls on to the byte array check.
            task = new ResourceAsyncTask();
            task.load(mediaImage, loaderListener);
        } else if(mediaImage.getImageByte() != null && mediaImage.getImageByte().length > 0){
            task = new BytesLoaderTask();
            task.load(mediaImage, loaderListener);
        } else {
            // No usable source means no task is started, so failure is reported directly.
            if (processorListener != null) {
                processorListener.onProcessResult(this, false);
            }
        }
    }

    @Override
    public int getTaskId() {
        return IMAGE_LOADER_TASK_ID;
    }

    @Override
    public boolean isBlock() {
        return true;
    }
}
