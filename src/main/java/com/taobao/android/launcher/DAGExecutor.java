package com.taobao.android.launcher;

import androidx.annotation.NonNull;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The thread pool that a scheduler's stages run their tasks on.
 */
public class DAGExecutor extends ThreadPoolExecutor {
    /** May change the pool's sizes before it is made; true when it did. */
    public interface Interceptor {
        boolean adjustParam(@NonNull DAGExecutorParam params);
    }

    public DAGExecutor(DAGExecutorParam param) {
        super(param.corePoolSize, param.maxPoolSize, param.keepAliveSeconds, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(), new NamedFactory(param.name));
    }

    static final class NamedFactory implements java.util.concurrent.ThreadFactory {
        private final String name;
        private final AtomicInteger count = new AtomicInteger();

        NamedFactory(String name) {
            this.name = name;
        }

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, name + "-" + count.incrementAndGet());
        }
    }
}
