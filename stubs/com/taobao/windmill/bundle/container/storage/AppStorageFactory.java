/*
 * Stand-in for the mini-app runtime's package storage (the maker's, not rebuilt): an app's package
 * unpacked in a folder, read as its files (app.config.json, a sub-package's one in its folder,
 * app.info.json and the page scripts).
 */
package com.taobao.windmill.bundle.container.storage;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class AppStorageFactory {
    public static IWMLFileLoader<File> make(Context context, final File root) {
        return new IWMLFileLoader<File>() {
            @Override
            public String loadAppConfig() {
                return read("app.config.json");
            }

            @Override
            public String loadAppConfig(String subPackage) {
                return read(subPackage + "/app.config.json");
            }

            @Override
            public String loadAppInfo() {
                return read("app.info.json");
            }

            @Override
            public String loadPageJs(String path) {
                return read(path);
            }

            @Override
            public String getLocalPath(String path) {
                File file = file(path);
                return file != null && file.isFile() ? file.getAbsolutePath() : null;
            }

            private File file(String path) {
                if (root == null || path == null) {
                    return null;
                }
                while (path.startsWith("/")) {
                    path = path.substring(1);
                }
                return new File(root, path);
            }

            private String read(String path) {
                File file = file(path);
                if (file == null || !file.isFile()) {
                    return null;
                }
                try {
                    return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                } catch (IOException e) {
                    Log.e("AppStorage", "read " + path, e);
                    return null;
                }
            }
        };
    }
}
