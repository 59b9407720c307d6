/*
 * Prepares every image in a share request's media list by starting one UrlLoaderTask per
 * MediaImage and reporting a single combined result. process counts the images first, so the
 * shared BatchLoaderListener knows how many completions to wait for. It then launches the tasks
 * and keeps them in taskList for cancel. An empty media list succeeds at once, while a non-empty
 * list with no images fails.
 */
package com.zalnotra.android.share.core.task;

import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.api.media.MediaImage;
import com.zalnotra.android.share.core.loader.BitmapLoaderTask;
import com.zalnotra.android.share.core.loader.LoaderListener;
import com.zalnotra.android.share.core.loader.UrlLoaderTask;
import com.zalnotra.android.share.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * batch image loader
 */

public class BatchImageLoaderProcessor implements IPrepareProcessor<ShareRequest, Boolean> {

    public static final int IMAGE_LOADER_TASK_ID = 122;
    public OnProcessorListener processorListener;

    public List<BitmapLoaderTask> taskList = new ArrayList<>();

    /**
     * Clearing the listener first makes any completions still in flight report nothing; taskList
     * stays null until the next process call.
     */
    public void cancel() {
        processorListener = null;
        if (!StringUtil.isNull(taskList)) {
            for (BitmapLoaderTask task : taskList) {
                try {
                    task.cancel(true);
                } catch (Exception ee) {
                    // NO_OP
                }
            }
        }
        taskList = null;
    }

    @Override
    public void process(final ShareRequest request, OnProcessorListener listener) {
        List<AbsMedia> medias = request.getShareInfo().getMediaList();
        this.processorListener = listener;
        taskList = new ArrayList<>();
        if (StringUtil.isNull(medias)) {
            if (processorListener != null) {
                processorListener.onProcessResult(this, true);
            }
            return;
        }

        // The counter is sized to the images among the medias only.
        int imageCount = 0;
        for (AbsMedia m : medias) {
            if (m instanceof MediaImage) {
                imageCount++;
            }
        }
        // Example: medias of a web link and two images give a count of 2, so the combined result
        // fires on the second callback.
        BatchLoaderListener loaderListener = new BatchLoaderListener(imageCount);
        for (AbsMedia m : medias) {
            if (m instanceof MediaImage) {
                // Every image goes through UrlLoaderTask, whatever source it holds.
                BitmapLoaderTask task = new UrlLoaderTask();
                task.load((MediaImage) m, loaderListener);
                taskList.add(task);
            }
        }

        // No image among non-empty medias means no task was started and no callback will come, so
        // failure is reported here.
        if (StringUtil.isNull(taskList)) {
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

    public class BatchLoaderListener implements LoaderListener<Boolean> {

        public int taskCount;
        public int completedIndex;
        /**
         * Starts true and becomes false on the first result other than Boolean.TRUE, including
         * null.
         */
        private boolean allSucceeded = true;

        public BatchLoaderListener(int taskCount) {
            this.taskCount = taskCount;
        }

        /**
         * Completion fires once the count reaches taskCount. The result passed on is true only
         * when every task succeeded.
         */
        @Override
        public void onComplete(Boolean result) {
            completedIndex++;
            if (!Boolean.TRUE.equals(result)) {
                allSucceeded = false;
            }
            if (completedIndex >= taskCount) {
                if (processorListener != null) {
                    processorListener.onProcessResult(BatchImageLoaderProcessor.this, allSucceeded);
                }
            }
        }
    }
}
