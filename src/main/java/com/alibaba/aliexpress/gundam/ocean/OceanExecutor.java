package com.alibaba.aliexpress.gundam.ocean;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The network engine's own background thread, for work (such as request logs) that must not hold
 * up the caller; jobs run one after another in the order given.
 */
public class OceanExecutor implements Executor {
    private static final OceanExecutor INSTANCE = new OceanExecutor();

    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "ocean-executor");
        thread.setDaemon(true);
        return thread;
    });

    public static OceanExecutor getInstance() {
        return INSTANCE;
    }

    @Override
    public void execute(Runnable command) {
        executor.execute(command);
    }
}
