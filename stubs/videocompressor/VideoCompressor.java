// Stand-in for the video compressor library (videocompressor.VideoCompressor): no transcoder is
// served for this host, so the video is written to the destination as it is (no smaller size,
// bitrate or frame), and the listener is told the work is complete.
package videocompressor;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import progress.CompressProgressListener;

public class VideoCompressor {

    private String source;
    private String destination;
    private CompressProgressListener listener;

    public static VideoCompressor with(Context context) {
        return new VideoCompressor();
    }

    public VideoCompressor source(String path) {
        source = path;
        return this;
    }

    public VideoCompressor destination(String path) {
        destination = path;
        return this;
    }

    public VideoCompressor width(int width) {
        return this;
    }

    public VideoCompressor height(int height) {
        return this;
    }

    public VideoCompressor bitrate(int bitrate) {
        return this;
    }

    public VideoCompressor progressListener(CompressProgressListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() throws IOException {
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(destination)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        if (listener != null) {
            listener.onProgress(1f);
        }
    }
}
