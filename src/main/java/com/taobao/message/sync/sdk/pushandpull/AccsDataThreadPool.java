/*
 * Lazily builds two static executors on first use and hands runnables to them: a general pool and
 * a second pool created with arguments 1 and 1. Both are created with double-checked locking and
 * let idle core threads time out, so no threads linger when nothing is queued. A static exception
 * listener can also be stored and read back.
 */
package com.taobao.message.sync.sdk.pushandpull;

import com.taobao.message.kit.core.BaseMsgRunnable;
import com.taobao.message.kit.core.Coordinator;
import com.taobao.message.kit.core.SaturativeExecutor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Accs 数据处理使用的后台线程池
 */
public class AccsDataThreadPool {


    private static volatile ExecutorService pool;
    private static volatile ExecutorService singlePool;


    public static void doBackGroundSerialTask(BaseMsgRunnable runnable) {


        if (singlePool == null) {
            // Both pools lock on the same class object, so creating one blocks creation of the
            // other.
            synchronized (SaturativeExecutor.class) {
                if (singlePool == null) {
                    singlePool = new SaturativeExecutor(1, 1);
                    ((ThreadPoolExecutor) singlePool).allowCoreThreadTimeOut(true);

                }

            }
        }


        singlePool.execute(runnable);


    }


    public static void doBackGroundTask(BaseMsgRunnable runnable) {


        // Whichever overload runs first fixes the shared pool: this one builds it with 4 and 16,
        // the overload below with 4 and 8; later calls reuse it unchanged.
        if (pool == null) {
            synchronized (SaturativeExecutor.class) {
                if (pool == null) {
                    pool = new SaturativeExecutor(4, 16);
                    ((ThreadPoolExecutor) pool).allowCoreThreadTimeOut(true);

                }

            }
        }


        pool.execute(runnable);


    }


    public static void doBackGroundTask(BaseMsgRunnable runnable, long maxWaitTimeInMills) {


        if (pool == null) {
            synchronized (SaturativeExecutor.class) {
                if (pool == null) {
                    pool = new SaturativeExecutor(4, 8);
                    ((ThreadPoolExecutor) pool).allowCoreThreadTimeOut(true);

                }

            }
        }


        pool.execute(runnable);


    }



    public static Coordinator.ExceptionListener exceptionListener;
    public interface ExceptionListener {
        void onException(Throwable throwable);
    }

    public static Coordinator.ExceptionListener getExceptionListener() {
        return exceptionListener;
    }

    /**
     * Replaces the one static listener without synchronization.
     */
    public static void setExceptionListener(Coordinator.ExceptionListener listener) {
        exceptionListener = listener;
    }

}
