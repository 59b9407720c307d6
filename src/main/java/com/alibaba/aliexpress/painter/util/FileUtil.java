package com.alibaba.aliexpress.painter.util;

import java.io.File;

/**
 * File helpers of the painter.
 */
public class FileUtil {

    /**
     * Deletes the folder with all that it holds; true when nothing of it is left.
     */
    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        return dir.delete();
    }
}
