/*
 * Receives lifecycle callbacks for a DownloadTask: start, pause, resume, cancel, error, progress
 * and state changes. Every callback passes a TaskController alongside the task, so a handler can
 * act on that controller. Errors also carry a TaskProgress, and state changes carry the new
 * TaskState.
 */
package app.callback;

import cz.DownloadTask;
import cz.TaskState;

import iz.TaskProgress;

public interface TaskListener {
    void onCancel(TaskController taskController, DownloadTask downloadTask);

    void onError(TaskController taskController, DownloadTask downloadTask, TaskProgress taskProgress);

    void onPause(TaskController taskController, DownloadTask downloadTask);

    void onProgress(TaskController taskController, DownloadTask downloadTask, int i);

    void onResume(TaskController taskController, DownloadTask downloadTask);

    void onStart(TaskController taskController, DownloadTask downloadTask);

    void onStatusChanged(TaskController taskController, DownloadTask downloadTask, TaskState taskState);
}
