package com.global.seller.center.middleware.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import app.runtime.global.AppGlobals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Saves a bitmap as a JPEG file of the given name, for sharing. */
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

    /** Empties the app's cache folder off the main thread, then runs the callback on the main thread. */
    public static void clearCache(Runnable onCleared) {
        new Thread(() -> {
            deleteContents(AppGlobals.getContext().getCacheDir());
            new Handler(Looper.getMainLooper()).post(onCleared);
        }).start();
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
