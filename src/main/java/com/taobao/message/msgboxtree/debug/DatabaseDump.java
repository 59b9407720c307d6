/*
 * Resolves the path of the database file named "RippleDB_" plus an identity in the app's database
 * directory, returning null when no such file exists.
 */
package com.taobao.message.msgboxtree.debug;

import com.taobao.message.kit.util.Env;

import java.io.File;

public class DatabaseDump {

    private static final boolean DEBUG = false;
    private static final String FILE_NAME = "ampData";

    private String getAmpDatabaseFilePath(String identity) {
        String fileName = "RippleDB_" + identity;
        // getDatabasePath only builds a path, and the exists check decides the result.
        File databaseFile = Env.getApplication().getDatabasePath(fileName);
        final String srcPath = databaseFile.getPath();
        File srcFile = new File(srcPath);
        if (srcFile.exists()) {
            return srcPath;
        }
        return null;
    }

    public void packAndUpload(String identity) {
    }
}
