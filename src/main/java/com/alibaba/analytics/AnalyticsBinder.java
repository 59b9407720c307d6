/*
 * T swaps the shared cache out under its lock, writes that batch to analytics.log in the app's
 * files folder, and on an I/O error puts the batch back at the front of the cache so the next call
 * retries it in order.
 */
package com.alibaba.analytics;

import android.app.Application;
import android.os.Binder;
import android.os.IBinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The analytics service's binder: it caches logs in memory and T appends them, one a line, to the
 * app's analytics file, then empties the cache.
 */
public class AnalyticsBinder extends Binder implements AnalyticsInterface {

    private final Application application;

    private final List<String> cache = new ArrayList<>();

    public AnalyticsBinder(Application application) {
        this.application = application;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public void T() {
        List<String> logs;
        synchronized (cache) {
            if (cache.isEmpty()) {
                return;
            }
            // Copying then clearing under the lock lets the slow file write run without holding
            // it.
            logs = new ArrayList<>(cache);
            cache.clear();
        }
        File file = new File(application.getFilesDir(), "analytics.log");
        // Append mode keeps earlier lines; try-with-resources closes the stream even when a write
        // fails.
        try (FileOutputStream out = new FileOutputStream(file, true)) {
            for (String log : logs) {
                out.write((log + "\n").getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            synchronized (cache) {
                cache.addAll(0, logs);
            }
        }
    }
}
