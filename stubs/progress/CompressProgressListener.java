// Stand-in for the video compressor library's progress listener (progress.CompressProgressListener):
// told the share of the work done, 1 when the output is complete.
package progress;

public interface CompressProgressListener {
    void onProgress(float progress);
}
