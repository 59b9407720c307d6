package com.taobao.message.platform.eventlistener;

import com.taobao.message.kit.core.BaseMsgRunnable;
import com.taobao.message.kit.core.Scheduler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the tree's handling of synced messages one batch after another on one background thread,
 * so that new messages are told in the order they came.
 */
public class MessageSyncScheduler implements Scheduler {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    @Override
    public void run(BaseMsgRunnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
