package com.taobao.message.kit.core;

/**
 * The scheduler that the data providers and the tree engine use when given none: the
 * coordinator's background pool.
 */
public class DefalutScheduler implements Scheduler {

    @Override
    public void run(BaseMsgRunnable runnable) {
        Coordinator.doBackGroundTask(runnable);
    }
}
