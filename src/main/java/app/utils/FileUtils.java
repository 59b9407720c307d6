/*
 * Builds File objects on external storage. getExternalFile resolves a directory under the storage
 * root and creates it if needed, and generateFile names a file after the current time in
 * milliseconds. getFileName extracts the last path segment of a URL.
 */
package app.utils;

import android.net.Uri;
import android.os.Environment;

import java.io.File;

public class FileUtils {

    public static File getExternalFile(String path, String fileName) {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File baseDir = Environment.getExternalStorageDirectory().getAbsoluteFile();
            File dir;

            // A path already under the storage root is used as is,
            // anything else is taken as relative to the root.
            if (path.startsWith(baseDir.getAbsolutePath())) {
                dir = new File(path);
            } else {
                dir = new File(baseDir, path);
            }

            // A failure to create the directory is only logged, and the File is still returned.
            if (!dir.exists() && !dir.mkdirs()) {
                LogUtils.logError("FileUtils", "make dir failed " + dir.getAbsolutePath());
            }
            return new File(dir + "/" + fileName);
        } else {
            LogUtils.logError("FileUtils", "sdCard does not Exist! cause generateImg failed");
            // Null when external storage is not mounted, so callers must check for it.
            return null;
        }
    }

    public static String getFileName(String url) {
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        int pos = path.lastIndexOf("/");
        if (pos != -1 && pos < path.length()) {
            path = path.substring(pos + 1);
        }
        return path;
    }

    /**
     * generate a file named after the current time
     *
     * @param extension
     */
    public static File generateFile(String path, String extension) {
        // Example: the extension ".jpg" gives the current millisecond count followed by ".jpg", so
        // the extension must include its own dot.
        String filePath = String.valueOf(System.currentTimeMillis()) + extension;
        return (getExternalFile(path, filePath));
    }

}
