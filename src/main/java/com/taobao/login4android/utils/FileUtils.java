/*
 * Keeps text in the app's private file area by name, encoded as UTF-8. A missing or unreadable
 * file reads back as an empty string, and a failed write is only printed.
 */
package com.taobao.login4android.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/** Text kept in the app's private files by name; a file that can't be read reads as empty. */
public class FileUtils {
    public static String readFileData(Context context, String name) {
        File file = context.getFileStreamPath(name);
        if (!file.exists()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file's length when it is opened. A file longer than the
            // int range would not fit this cast.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                // If the file shrinks while being read, the loop stops at end of stream and only
                // the bytes actually read are decoded.
                if (n < 0) break;
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    public static void writeFileData(Context context, String name, String data) {
        // FileOutputStream overwrites any earlier contents; null data leaves an empty file.
        try (OutputStream out = new FileOutputStream(context.getFileStreamPath(name))) {
            out.write((data == null ? "" : data).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
