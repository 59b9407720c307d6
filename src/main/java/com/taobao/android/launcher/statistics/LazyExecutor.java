/*
 * Holds shared objects for launcher statistics inside nested holder classes, so each static
 * instance is created only on the first use of its own class.
 */
package com.taobao.android.launcher.statistics;

import androidx.annotation.NonNull;

import crashreport.ProxyGuard;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

class LazyExecutor {
    public LazyExecutor() {}
    public static class Startup {
        /**
         * Tasks submitted here run one at a time, in order, on a single thread named
         * "debug-launcher-statistics".
         */
        static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(@NonNull Runnable r) {
                return new Thread(r, "debug-launcher-statistics");
            }
        });
    }

    public static class Motu {
        static final ProxyGuard ADAPTER_HANDLER = new ProxyGuard();
    }
}
