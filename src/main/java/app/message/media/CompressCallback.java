/*
 * Progress listener for one video compression. Only when progress equals exactly 1 (Float.compare)
 * does it store the output path and the success flag on the owning VideoCompressTask. It then
 * posts a NotifyRunnable to the main looper after 500 ms to release the waiting sender.
 */
package app.message.media;

import android.os.Handler;
import android.os.Looper;

import progress.CompressProgressListener;

public class CompressCallback implements CompressProgressListener {

    public final VideoCompressTask task;
    public final String outputPath;

    public CompressCallback(VideoCompressTask task, String outputPath) {
        this.task = task;
        this.outputPath = outputPath;
    }

    @Override
    public void onProgress(float progress) {
        new StringBuilder()
                .append("compress \"").append(task.inputPath)
                .append("\" to \"").append(outputPath)
                .append("\": ").append(progress);

        if (Float.compare(progress, 1f) == 0) {
            task.outputPaths[0] = outputPath;
            task.result.success = true;
            new Handler(Looper.getMainLooper()).postDelayed(new NotifyRunnable(this), 500);
        }
    }
}
