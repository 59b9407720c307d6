package com.taobao.message.platform.eventlistener;

import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.sync.common.SingleTaskConsumer;
import com.taobao.message.sync.common.TaskContext;
import com.taobao.message.sync.sdk.worker.MergeTaskLinkedBlockingQueue;

/**
 * Listens to a local data source: each event it accepts becomes a task, queued (merged with a
 * waiting one of the same kind) and run one at a time off the posting thread.
 */
public abstract class BaseDataSourceEventListener<T extends BaseSyncHandlerTask> implements EventListener {

    private final MergeTaskLinkedBlockingQueue<T> queue = new MergeTaskLinkedBlockingQueue<>();

    private SingleTaskConsumer<T> consumer;

    public abstract boolean filterEvent(Event<?> event);

    public abstract T createTask(Event<?> event);

    @Override
    public void onEvent(Event<?> event) {
        if (event == null || !filterEvent(event)) {
            return;
        }
        synchronized (this) {
            if (consumer == null) {
                consumer = new SingleTaskConsumer<T>(queue::popTask) {
                    @Override
                    public void consume(T task, TaskContext taskContext) {
                        task.execute(taskContext);
                    }
                };
                consumer.start();
            }
        }
        queue.addTask(createTask(event));
    }
}
