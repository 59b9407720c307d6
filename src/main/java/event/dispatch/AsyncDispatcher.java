/*
 * Serves subscribers with thread mode 1 by queuing each event with its subscriber and delivering
 * them in order on one task run by the executor, which is copied from the next dispatcher at
 * construction.
 */
package event.dispatch;

import com.alibaba.taffy.bus.EventStatus;
import com.alibaba.taffy.bus.dispatcher.TransferItem;
import com.alibaba.taffy.bus.event.Event2;

import bus.UnReadCountSubscriber;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class AsyncDispatcher extends BaseDispatcher implements Runnable {
    public BlockingQueue<TransferItem> queue = new LinkedBlockingQueue();
    public AtomicBoolean running = new AtomicBoolean(false);

    public AsyncDispatcher(BaseDispatcher next) {
        super(next);
    }

    @Override
    public boolean accepts(UnReadCountSubscriber subscriber) {
        return subscriber.getThreadMode() == 1;
    }

    @Override
    public EventStatus dispatchInternal(Event2 event, UnReadCountSubscriber subscriber) {
        queue.offer(new TransferItem(event, subscriber));
        // Only the call that flips running from false to true starts a worker; the worker then
        // blocks on take while the queue is empty and keeps its executor thread.
        if (running.compareAndSet(false, true)) {
            executor.execute(this);
        }

        return EventStatus.SUCCESS;
    }

    @Override
    public void run() {
        try {
            while (running.get()) {
                TransferItem item = queue.take();
                if (item != null) {
                    deliver(item.event, item.subscriber);
                }
            }
        } catch (Exception e) {
            // Clearing running lets a later dispatch start a fresh worker after an interrupt or
            // any other exception that reaches here.
            running.set(false);
            e.getMessage();
        }
    }
}
