/*
 * Stand-in for the maker's download SDK, which the update SDK downloads a new version with. It
 * keeps the context it is set up with; no update is ever found to download here (see processor/).
 * A request's files are fetched over HTTP, one after the other on a thread of their own, into the
 * request's folder.
 */
package com.taobao.downloader;

import android.content.Context;

import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

public final class Downloader {
    private static volatile Context context;
    private static final Downloader INSTANCE = new Downloader();
    private final AtomicInteger taskIds = new AtomicInteger();

    private Downloader() {
    }

    public static void init(Context appContext) {
        context = appContext == null ? null : appContext.getApplicationContext();
    }

    public static Downloader getInstance() {
        return INSTANCE;
    }

    public int download(final DownloadRequest request, final DownloadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean all = true;
                for (Item item : request.downloadList) {
                    File file = new File(request.downloadParam.fileStorePath, item.name);
                    try {
                        fetch(item.url, file);
                        listener.onDownloadFinish(item.url, file.getAbsolutePath());
                    } catch (IOException e) {
                        all = false;
                        listener.onDownloadError(item.url, -1, String.valueOf(e.getMessage()));
                    }
                }
                listener.onFinish(all);
            }
        }, "Downloader").start();
        return taskIds.incrementAndGet();
    }

    private static void fetch(String url, File file) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
        } finally {
            connection.disconnect();
        }
    }
}
