/*
 * Static helpers for the app's local file cache: locating storage directories, copying, reading
 * and deleting files, and rewriting path strings. cacheIconfont ties several together, creating
 * the directory from getFontCacheDir and handing each font found under a bundle's iconfont folder
 * to copyFile. getAppCacheDir is the only method with state: it stores its first result in a
 * static field and returns that on every later call. The remaining methods work only on their
 * arguments or on the platform storage state.
 */
package com.taobao.qianniu.qap.utils;

import android.content.Context;
import android.os.Environment;

import androidx.annotation.NonNull;

import com.taobao.qianniu.qap.QAP;
import com.taobao.weex.WXEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

import okio.Okio;
import okio.BufferedSource;

/**
 * 本地缓存文件工具类
 */

public class FileUtils {
    /**
     * Set by the first getAppCacheDir call and never reset, so later storage changes do not move
     * it.
     */
    private static File appCacheDir;

    /**
     * 缓存图标
     *
     * @return 总是返回true
     */
    public static boolean cacheIconfont(File baseCacheDir, Map<String, String> bundleUrlMap) {
        // A null or empty map means there is nothing to copy, which counts as success.
        if (bundleUrlMap == null || bundleUrlMap.size() == 0) {
            return true;
        }
        // Every failure inside the loop, including a bad entry, is only logged, so the method
        // still returns true and later entries are skipped.
        try {
            // 复制ttf资源文件到字体缓存目录
            File targetDir = new File(getFontCacheDir());
            // The font directory is created before the loop so each copy has a parent directory to
            // write into.
            if (!targetDir.exists()) {
                targetDir.mkdirs();
            }
            for (Map.Entry<String, String> entry : bundleUrlMap.entrySet()) {

                // download包里iconfont文件读取内置相对路径
                String fileRelativePath =
                        (entry.getValue() == null || entry.getValue().length() == 0 || entry.getKey().length() == 0) ? entry.getKey()
                                .substring(entry.getKey().lastIndexOf("/")) : entry.getValue();
                // A query string is cut off, e.g. "/x.ttf?v=2" becomes "/x.ttf"; the check is ">
                // 0", so a "?" in the first position is left in place.
                if (fileRelativePath != null && fileRelativePath.indexOf("?") > 0) {
                    fileRelativePath = fileRelativePath.substring(0, fileRelativePath.indexOf("?"));
                }
                if (fileRelativePath != null && fileRelativePath.indexOf(0) != '/') {
                    fileRelativePath = "/" + fileRelativePath;
                }
                // Sources are looked up under the bundle's iconfont folder inside baseCacheDir.
                File sourceFile = new File(baseCacheDir + File.separator + "iconfont" + fileRelativePath);
                // 结果文件，ttf-->entry.getKey()
                File targetFile = new File(getFontCacheDir() + File.separator + entry.getKey().replace('/', '_').replace(':',
                        '_'));
                // Fonts missing from the bundle are skipped silently.
                if (sourceFile.exists()) {
                    FileUtils.copyFile(sourceFile, targetFile);
                }
            }
        } catch (Exception e) {
            QAPLogUtils.e("qap", e.getMessage());
        }

        return true;
    }



    /**
     * Copies in 100 KB chunks and replaces any existing target content; returns true whenever no
     * IOException is thrown.
     */
    public static boolean copyFile(File sourceFile, File targetFile) throws IOException {
        InputStream in = new FileInputStream(sourceFile);
        try {
            OutputStream out = new FileOutputStream(targetFile);
            try {
                byte[] buffer = new byte[102400];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            } finally {
                // The nested finally blocks close the output first and the input second, and the
                // input is closed even if opening the output fails.
                out.close();
            }
        } finally {
            in.close();
        }
        return true;
    }


    /**
     * Returns false for null, a missing path or a plain file; otherwise clears the contents
     * depth-first and returns only whether the directory itself was deleted, which fails if any
     * child could not be removed.
     */
    public static boolean delDir(File dir) throws IOException {
        if (dir == null || !dir.exists() || dir.isFile()) {
            return false;
        }
        for (File file : dir.listFiles()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                delDir(file); // 递归
            }
        }
        return dir.delete();
    }

    /**
     * Refuses directories; for anything else returns the result of File.delete.
     */
    public static boolean delFile(File file) {
        if (file.isDirectory()) {
            return false;
        }
        return file.delete();

    }

    /**
     * 获取应用文件缓存目录, 有SD卡时优先使用外部存储的files目录, 否则使用内部存储的files目录
     */
    public static File getAppCacheDir() {
        if (appCacheDir != null) {
            return appCacheDir;
        }

        // Fallback order: the app's external files directory, then the same
        // Android/data/<package>/files path built by hand, then internal storage.
        if (hasSDCard()) {
            try {
                appCacheDir = QAP.getApplication().getExternalFilesDir(null);
                if (appCacheDir == null) {
                    File sdCardDir = new File(Environment.getExternalStorageDirectory(), "Android");
                    File dataDir = new File(sdCardDir, "data");
                    String packageName = QAP.getApplication().getPackageName();
                    if (QAP.hasBeenInitialized()) {
                        packageName = QAP.getApplication().getPackageName();
                    }
                    File appRootDir = new File(dataDir, packageName);
                    appCacheDir = new File(appRootDir, "files");
                }
            } catch (Exception e) {
                File sdCardDir = new File(Environment.getExternalStorageDirectory(), "Android");
                File dataDir = new File(sdCardDir, "data");
                String packageName = QAP.getApplication().getPackageName();
                if (QAP.hasBeenInitialized()) {
                    packageName = QAP.getApplication().getPackageName();
                }
                File appRootDir = new File(dataDir, packageName);
                appCacheDir = new File(appRootDir, "files");
            }
            // Covers the case where the external lookups left nothing, so the method never caches
            // null in this branch.
            if (appCacheDir == null) {
                appCacheDir = QAP.getApplication().getFilesDir();
            }
        } else {
            appCacheDir = QAP.getApplication().getFilesDir();
        }

        return appCacheDir;

    }

    /**
     * 手机SD卡上应用程序的外部存储Cache目录: Android/data/包名/cache, 不存在时创建
     *
     * @param context context
     * @return 返回缓存文件目录, SD卡不可用或创建失败时返回null
     */
    public static File getExternalCacheDir(Context context) {
        // 判断SD卡是否存在
        boolean sdCardExist = Environment
                .getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
        // Returns null when external storage is not mounted.
        if (!sdCardExist) {
            return null;
        }
        File SDPath = Environment.getExternalStorageDirectory();
        // 组成自己的应用程序缓存Cache目录
        SDPath = new File(SDPath, "Android");
        SDPath = new File(SDPath, "data");
        String packageName = context.getPackageName();
        SDPath = new File(SDPath, packageName);
        SDPath = new File(SDPath, "cache");
        boolean success = true;
        // An existing directory is returned as is; otherwise it is created, and null is returned
        // if creation fails.
        if (SDPath.exists()) {
            return SDPath;
        } else {
            success = SDPath.mkdirs();
        }
        if (!success) {
            return null;
        }
        return SDPath;
    }

    /**
     * 获取当前手机的SD卡路径
     *
     * @return SD卡不可用时返回null
     */
    public static File getExternalStorageDirectory() {
        boolean sdCardExist = Environment
                .getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
        if (!sdCardExist) {
            return null;
        }

        return Environment.getExternalStorageDirectory();

    }

    /**
     * 获取font缓存目录 eg:/storage/sdcard/Android/data/<包名>/cache/font-family
     */
    public static String getFontCacheDir() {
        // The font folder lives in the Weex disk cache directory, so it follows wherever Weex
        // stores its cache.
        return WXEnvironment.getDiskCacheDir(WXEnvironment.getApplication()) + File.separator + "font-family";
    }


    /**
     * @param path local path
     * @return 去掉"file://localpath="前缀并解码后的路径
     */
    public static String getRealPath(String path) {
        if (path == null) {
            return null;
        }
        String local = "file://localpath=";
        if (path.startsWith(local)) {
            String sub = path.substring(local.length());
            try {
                sub = URLDecoder.decode(sub, "UTF-8");
                return sub;
            } catch (UnsupportedEncodingException e) {
                return path;
            }
        }
        return path;
    }


    /**
     * eg:first = /xxx/222/333/444
     * second = /xxx/222
     *
     * @return 333/444
     */
    public static String getRelativePath(@NonNull File first,
                                         @NonNull File second) {
        String firstPath = first.getAbsolutePath();
        String secondPath = second.getAbsolutePath();
        // String.replace removes every occurrence of the second path, not only a leading one, and
        // then only the first "/" is dropped.
        return firstPath.replace(secondPath, "").replaceFirst("/", "");

    }

    /**
     * 判断手机中是否插入了SD卡, true:已插入, false:未插入
     */
    public static boolean hasSDCard() {
        // Any exception from reading the storage state is reported as not mounted.
        try {
            return android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isDirEmpty(File file) {
        // A path that is missing, not a directory or not readable is reported as empty, just like
        // a directory whose listing is null or has no entries.
        if (file.exists() && file.isDirectory() && file.canRead()) {
            File[] files = file.listFiles();
            if (files == null || files.length <= 0) {
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * 从文件中读取文本内容
     */
    public static String readUtf8File(File file) throws IOException {
        BufferedSource bufferedSource = null;
        try {
            // The whole file is read into memory as one UTF-8 string; the source is closed quietly
            // even when reading throws.
            bufferedSource = Okio.buffer(Okio.source(file));
            return bufferedSource.readUtf8();
        } finally {
            IOUtils.closeQuietly(bufferedSource);
        }
    }

    public static void removeFile(File file) {
        // Children are removed before the directory itself, because a non-empty directory cannot
        // be deleted; delete results are ignored.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File f : files) {
                removeFile(f);
            }
        }
        file.delete();
    }
}
