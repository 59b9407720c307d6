package com.global.seller.center.middleware.core.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import app.runtime.global.AppGlobals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Saves a bitmap as a JPEG file of the given name, for sharing; opens a local file. */
public class FileTools {

    /** Into the app's cache folder; null when the bitmap is missing or the write fails. */
    public static File saveImageToCache(String name, Bitmap bitmap) {
        return write(new File(AppGlobals.getContext().getCacheDir(), name), bitmap);
    }

    /** Into the app's pictures folder, or its cache folder when there is no external storage. */
    public static File saveBitmap(String name, Bitmap bitmap) {
        Context context = AppGlobals.getContext();
        File folder = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return write(new File(folder != null ? folder : context.getCacheDir(), name), bitmap);
    }

    /** To the given path, in the given format and quality. */
    public static File saveBitmap(String path, Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        return write(new File(path), bitmap, format, quality);
    }

    /** Into the app's pictures folder, as saveBitmap. */
    public static File saveToFile(String name, Bitmap bitmap) {
        return saveBitmap(name, bitmap);
    }

    /** Into the app's pictures folder, as saveBitmap. */
    public static File saveImage(String name, Bitmap bitmap) {
        return saveBitmap(name, bitmap);
    }

    /** Whether the file's extension names a picture. */
    public static boolean isImage(String path) {
        String type = mimeTypeOf(path);
        return type != null && type.startsWith("image/");
    }

    /** Marks the file as just used (its last-modified time). */
    public static void onFileOpened(String path) {
        new File(path).setLastModified(System.currentTimeMillis());
    }

    /**
     * A view intent for the file, of the given type or the one that its extension names, shared
     * through the app's file provider; null where no type is known or the provider does not share
     * the file's folder.
     */
    public static Intent getOpenFileIntent(String path, String contentType) {
        String type = TextUtils.isEmpty(contentType) ? mimeTypeOf(path) : contentType;
        if (type == null) {
            return null;
        }
        Context context = AppGlobals.getContext();
        Uri uri;
        try {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
        } catch (IllegalArgumentException e) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    private static String mimeTypeOf(String path) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(path)).toString());
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
    }

    /** Empties the app's cache folder off the main thread, then runs the callback on the main thread. */
    public static void clearCache(Runnable onCleared) {
        new Thread(() -> {
            deleteContents(AppGlobals.getContext().getCacheDir());
            new Handler(Looper.getMainLooper()).post(onCleared);
        }).start();
    }

    /** Creates the file, with its missing parent folders; true when it exists afterwards. */
    public static boolean createFile(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try {
            return file.createNewFile() || file.isFile();
        } catch (IOException e) {
            return false;
        }
    }

    /** Renames a file onto the target, replacing a file already there only when overwrite is set. */
    public static boolean renameFile(String from, String to, boolean overwrite) {
        File target = new File(to);
        if (target.exists() && (!overwrite || !target.delete())) {
            return false;
        }
        return new File(from).renameTo(target);
    }

    private static void deleteContents(File folder) {
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteContents(file);
                file.delete();
            }
        }
    }

    private static File write(File file, Bitmap bitmap) {
        return write(file, bitmap, Bitmap.CompressFormat.JPEG, 90);
    }

    private static File write(File file, Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null) {
            return null;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, quality, out);
            return file;
        } catch (IOException e) {
            return null;
        }
    }
}
