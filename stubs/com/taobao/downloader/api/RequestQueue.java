/*
 * Stand-in for the maker's download SDK (not served): a queue that downloads its requests over
 * HTTP on its own threads, with the config's timeouts and retries. A file already in the cache
 * with the right MD5 is not downloaded again; a file whose MD5 differs from the request's fails.
 */
package com.taobao.downloader.api;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {
    public static final int ERROR_NETWORK = -1;
    public static final int ERROR_MD5 = -2;
    public static final int ERROR_FILE = -3;

    private final QueueConfig config;
    private final List<Request> pending = new ArrayList<>();
    private ExecutorService executor;

    public RequestQueue(Context context, QueueConfig config) {
        this.config = config == null ? new QueueConfig() : config;
    }

    public synchronized void start() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(config.threadPoolSize);
        }
    }

    /** Cancels the queued and running requests of that tag; their listeners are told. */
    public synchronized void cancelAll(String tag) {
        for (Request request : new ArrayList<>(pending)) {
            if (TextUtils.equals(tag, request.tag)) {
                request.canceled = true;
                pending.remove(request);
                if (request.listener != null) {
                    request.listener.onCanceled();
                }
            }
        }
    }

    public synchronized void add(final Request request) {
        start();
        pending.add(request);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                load(request);
                synchronized (RequestQueue.this) {
                    pending.remove(request);
                }
            }
        });
    }

    private void load(Request request) {
        if (request.canceled) {
            return;
        }
        long start = System.currentTimeMillis();
        File file = new File(request.cachePath, request.name);
        if (request.listener != null) {
            request.listener.onStart();
        }
        if (request.useCache && file.exists() && md5Matches(request, file)) {
            if (request.listener != null) {
                request.listener.onCompleted(true, System.currentTimeMillis() - start);
            }
            return;
        }
        int tries = 1 + (config.retryPolicy == null ? 0 : Math.max(0, config.retryPolicy.getRetryCount()));
        String error = null;
        for (int i = 0; i < tries && !request.canceled; i++) {
            try {
                fetch(request, file);
                error = null;
                break;
            } catch (IOException e) {
                error = String.valueOf(e.getMessage());
            }
        }
        if (request.canceled || request.listener == null) {
            return;
        }
        if (error != null) {
            request.listener.onError(ERROR_NETWORK, error);
        } else if (!md5Matches(request, file)) {
            file.delete();
            request.listener.onError(ERROR_MD5, "md5 mismatch: " + request.url);
        } else {
            request.listener.onCompleted(false, System.currentTimeMillis() - start);
        }
    }

    private void fetch(Request request, File file) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        if (config.retryPolicy != null) {
            connection.setConnectTimeout(config.retryPolicy.getConnectTimeout());
            connection.setReadTimeout(config.retryPolicy.getReadTimeout());
        }
        try {
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " for " + request.url);
            }
            long total = connection.getContentLengthLong();
            long received = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    received += n;
                    if (request.listener != null) {
                        request.listener.onProgress(received, total);
                    }
                }
            }
        } finally {
            connection.disconnect();
        }
    }

    private static boolean md5Matches(Request request, File file) {
        if (TextUtils.isEmpty(request.md5)) {
            return true;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString().equalsIgnoreCase(request.md5);
        } catch (Exception e) {
            return false;
        }
    }
}
