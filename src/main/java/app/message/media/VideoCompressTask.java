/*
 * Worker-thread job that compresses one video into the app cache for a sender blocked on an
 * AsyncToSyncLock. It reads the source's width, height and bitrate, asks
 * VideoSendHook.scaleToLimit for target values and starts VideoCompressor. The CompressCallback it
 * registers later fills the shared one-slot outputPaths array and the result flag, then releases
 * the lock. A failed directory creation or any exception releases the lock with success still
 * false.
 */
package app.message.media;

import android.media.MediaMetadataRetriever;

import com.taobao.message.kit.lock.AsyncToSyncLock;
import com.taobao.message.kit.util.Env;

import java.io.File;

import videocompressor.VideoCompressor;

public class VideoCompressTask implements Runnable {

    public final VideoSendHook sendHook;
    public final AsyncToSyncLock lock;
    public final String inputPath;
    public final String[] outputPaths;
    public final VideoSendHook.UploadResult2 result;

    @Override
    public void run() {
        try {
            File targetCacheDir = Env.getApplication().getExternalCacheDir();
            // getExternalCacheDir returns null when external storage is unavailable, so the
            // internal cache is used instead.
            if (targetCacheDir == null) {
                targetCacheDir = Env.getApplication().getCacheDir();
            }
            File subTargetCacheDir = new File(targetCacheDir, "compress-files");
            // exists() is checked first because mkdirs() returns false for an existing directory.
            // A real creation failure wakes the waiter without setting success.
            if (!subTargetCacheDir.exists() && !subTargetCacheDir.mkdirs()) {
                lock.tryNotify();
                return;
            }

            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            int width;
            int height;
            int bitrate;
            try {
                mediaMetadataRetriever.setDataSource(inputPath);
                // If a metadata key is missing, extractMetadata returns null and parseInt throws,
                // which ends in the outer catch.
                width = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                height = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                bitrate = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
            } finally {
                // Runs even when parsing throws, so the retriever is always released.
                mediaMetadataRetriever.release();
            }

            int[] whb = sendHook.scaleToLimit(width, height, bitrate);
            if (whb != null) {
                // The output file is named by the current milliseconds plus .mp4, inside
                // compress-files.
                String outputFilePath = new File(subTargetCacheDir, System.currentTimeMillis() + ".mp4").getAbsolutePath();

                // The lock is not released here. CompressCallback sets the path and success and
                // releases it once progress reaches 1.
                VideoCompressor
                        .with(Env.getApplication())
                        .source(inputPath)
                        .destination(outputFilePath)
                        .width(whb[0]).height(whb[1]).bitrate(whb[2])
                        .progressListener(new CompressCallback(this, outputFilePath))
                        .start();
            } else {
                // The source file itself becomes the output, with success set and the waiter woken
                // at once.
                outputPaths[0] = inputPath;
                result.success = true;
                lock.tryNotify();
            }
        } catch (Exception e) {
            e.printStackTrace();
            lock.tryNotify();
        }
    }

    public VideoCompressTask(VideoSendHook sendHook, AsyncToSyncLock lock, String inputPath, String[] outputPaths, VideoSendHook.UploadResult2 result) {
        this.sendHook = sendHook;
        this.lock = lock;
        this.inputPath = inputPath;
        this.outputPaths = outputPaths;
        this.result = result;
    }
}
