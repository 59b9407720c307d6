package com.taobao.message.kit.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/** The chat's cache folder (the external one while it is mounted) and file checks. */
public final class FileUtil {

    private FileUtil() {
    }

    public static String getCacheDir(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }

    /** The path of a file of that name in the cache folder. */
    public static String getDiskCacheDir(Context context, String fileName) {
        return getCacheDir(context) + File.separator + fileName;
    }

    public static boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }
}
