package com.alibaba.icbu.app.aliexpress.seller.atm.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import appcontext.AppContextHolder;

/** The older IM's files on the device's external storage (the SD card). */
public final class FileUtil {
    /** The folder of the pictures that the chat sends. */
    public static final String IMAGE_DIR = "atm_images";

    private FileUtil() {
    }

    public static boolean hasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The app's folder of that name on the external storage, made if missing; null when there is none. */
    public static File getDirectory(String name) {
        File directory = AppContextHolder.getContext().getExternalFilesDir(name);
        return directory != null && (directory.isDirectory() || directory.mkdirs()) ? directory : null;
    }

    /** Copies the file; false when it could not be read or written. */
    public static boolean copyFile(String from, String to) {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
