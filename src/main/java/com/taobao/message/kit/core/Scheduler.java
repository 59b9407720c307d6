package com.taobao.message.kit.core;

/**
 * Where a data provider or the tree engine runs its work.
 */
public interface Scheduler {

    void run(BaseMsgRunnable runnable);
}
