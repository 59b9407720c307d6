package com.taobao.message.kit.core;

import java.util.concurrent.ExecutorService;

/**
 * Runs the message SDK's background work on its pool, made on first use.
 */
public class Coordinator {

    /**
     * Told of each error that escapes a piece of background work.
     */
    public interface ExceptionListener {
        void onException(Throwable throwable);
    }

    private static volatile ExecutorService pool;
    private static volatile ExceptionListener exceptionListener;

    private Coordinator() {
    }

    public static void doBackGroundTask(BaseMsgRunnable runnable) {
        if (pool == null) {
            synchronized (Coordinator.class) {
                if (pool == null) {
                    SaturativeExecutor executor = new SaturativeExecutor(4, 16);
                    executor.allowCoreThreadTimeOut(true);
                    pool = executor;
                }
            }
        }
        pool.execute(runnable);
    }

    public static ExceptionListener getExceptionListener() {
        return exceptionListener;
    }

    public static void setExceptionListener(ExceptionListener listener) {
        exceptionListener = listener;
    }
}
