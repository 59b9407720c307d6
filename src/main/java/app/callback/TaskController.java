/*
 * Declares what a download task controller offers: listener registration, update notices, removal,
 * replacement and starting. TaskListener callbacks receive such a controller with each task.
 */
package app.callback;

import androidx.annotation.NonNull;

import cz.DownloadTask;

public interface TaskController {
    void addListener(TaskListener taskListener);

    void notifyUpdate(@NonNull DownloadTask downloadTask, boolean z);

    void remove(@NonNull DownloadTask downloadTask);

    void replace(@NonNull DownloadTask downloadTask, @NonNull DownloadTask downloadTask2, boolean z);

    void start();
}
