/*
 * Opens the target file first, then the connection, copying the body in 8 KB chunks and reporting
 * the byte count after each chunk. A failure to connect or read deletes the file and goes to
 * onFailure. onSuccess comes only after the file is closed, with the file's name as key and its
 * final length.
 */
package app.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads a picture to a file on the calling thread (a background one). */
public final class ImageDownloader {

    private ImageDownloader() {
    }

    /** A file that cannot be written throws; a failed transfer goes to the callback. */
    public static void download(String url, String filePath, DownloadCallback callback) throws IOException {
        File file = new File(filePath);
        try (OutputStream out = new FileOutputStream(file)) {
            // onStart is not called when the file cannot be opened; that IOException reaches the
            // caller instead.
            callback.onStart();
            HttpURLConnection connection;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
            } catch (IOException | ClassCastException e) {
                file.delete();
                callback.onFailure(url, e.getMessage());
                return;
            }
            try (InputStream in = connection.getInputStream()) {
                // This is -1 when the server sends no length, so progress then has no total to
                // compare against.
                long total = connection.getContentLength();
                long done = 0;
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    done += n;
                    callback.onProgress(url, done, total);
                }
            } catch (IOException e) {
                file.delete();
                callback.onFailure(url, e.getMessage());
                return;
            } finally {
                connection.disconnect();
            }
        }
        callback.onSuccess(url, file.getName(), file.length(), filePath);
    }
}
