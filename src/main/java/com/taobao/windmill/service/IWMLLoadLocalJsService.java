package com.taobao.windmill.service;

/**
 * A mini app's script by its path: downloaded over HTTP, or read from the local package cache
 * (at once or through a callback), and whether the cache holds it. The script url may name a
 * debug build's quick-update folder.
 */
public interface IWMLLoadLocalJsService {
    interface LoadJsCallback {
        void onResponse(String content);
    }

    String getJsFileInSimpleHttpMode(String path);

    String getJsFileInSimpleHttpMode(String path, String scriptUrl);

    void getJsFileInStreamInAsync(String path, LoadJsCallback callback);

    void getJsFileInStreamInAsync(String path, String scriptUrl, LoadJsCallback callback);

    String getJsFileInStreamInSync(String path);

    String getJsFileInStreamInSync(String path, String scriptUrl);

    boolean isLocalJsFileExist(String path);

    boolean isLocalJsFileExist(String path, String scriptUrl);
}
