// Stand-in for the mini-app kit's file helper (the maker's; no engine runs here): the address
// under which a page reaches a local file is the file's own URL.
package com.alibaba.triver.kit.api.utils;

import android.text.TextUtils;

import java.io.File;

public class FileUtils {
    private static final String FILE_SCHEME = "file://";

    /** The page's address of a local file of the given type; null when the file is missing. */
    public static String filePathToApUrl(String filePath, String type) {
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            return null;
        }
        return FILE_SCHEME + new File(filePath).getAbsolutePath();
    }
}
