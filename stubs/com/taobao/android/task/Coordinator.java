/* Stand-in for the maker's task coordinator (not rebuilt): tagged tasks run on a background pool. */
package com.taobao.android.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Coordinator {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public static void postTask(TaggedRunnable task) {
        POOL.execute(task);
    }

    public static void execute(Runnable task) {
        POOL.execute(task);
    }

    public abstract static class TaggedRunnable implements Runnable {
        protected final String tag;

        public TaggedRunnable(String tag) {
            this.tag = tag;
        }
    }
}
