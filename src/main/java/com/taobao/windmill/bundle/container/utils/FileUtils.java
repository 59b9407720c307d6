package com.taobao.windmill.bundle.container.utils;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/** The container's files: an asset's text, a local copy of a text in the app's files, and where the packages go. */
public class FileUtils {
    private static final String TAG = "FileUtils";
    private static final String DIR = "windmill";

    /** The asset's text, or null when the app has none of that name. */
    public static String loadAsset(String name, Context context) {
        if (context == null) {
            return null;
        }
        try (InputStream in = context.getAssets().open(name)) {
            return read(in);
        } catch (IOException e) {
            Log.w(TAG, "no asset " + name);
            return null;
        }
    }

    /** The stream's text (UTF-8), read to its end and closed; null when it cannot be read. */
    public static String readStreamToString(InputStream in) {
        try (InputStream stream = in) {
            return read(stream);
        } catch (IOException e) {
            Log.w(TAG, "unreadable stream", e);
            return null;
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    public static File getLocalFilePath(Context context, String name) {
        return new File(new File(context.getFilesDir(), DIR), name);
    }

    /** Writes the text to the local copy; the copy's path, or null when it could not be written. */
    public static String writeString2LocalFile(Context context, String name, String content) {
        if (context == null || content == null) {
            return null;
        }
        File file = getLocalFilePath(context, name);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.e(TAG, "write " + name, e);
            return null;
        }
    }

    /** Whether the folder can be written to (false for none). */
    public static boolean checkWriteable(File dir) {
        return dir != null && dir.canWrite();
    }

    /** The folder that the container keeps its packages under: the app's files, or null without a context. */
    public static File getParentPath(Context context) {
        return context == null ? null : context.getFilesDir();
    }
}
