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

    /** The local file of a page's address; an address of no local file comes back as it is. */
    public static String apUrlToFilePath(String apUrl) {
        if (apUrl != null && apUrl.startsWith(FILE_SCHEME)) {
            return apUrl.substring(FILE_SCHEME.length());
        }
        return apUrl;
    }
}
