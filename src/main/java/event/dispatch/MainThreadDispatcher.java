/*
 * Serves subscribers with thread mode 3 so they are not run on the main thread. Items queued from
 * the main thread are delivered in order by one worker task on the executor inherited from next.
 * Both branches return SUCCESS, dropping the invoker's status.
 */
package event.dispatch;

import android.os.Looper;

import com.alibaba.taffy.bus.EventStatus;
import com.alibaba.taffy.bus.dispatcher.TransferItem;
import com.alibaba.taffy.bus.event.Event2;

import bus.UnReadCountSubscriber;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class MainThreadDispatcher extends BaseDispatcher implements Runnable {

    public BlockingQueue<TransferItem> queue = new LinkedBlockingQueue();
    public AtomicBoolean running = new AtomicBoolean(false);

    public MainThreadDispatcher(BaseDispatcher next) {
        super(next);
    }

    @Override
    public boolean accepts(UnReadCountSubscriber subscriber) {
        return subscriber.getThreadMode() == 3;
    }

    @Override
    public EventStatus dispatchInternal(Event2 event, UnReadCountSubscriber subscriber) {
        // Called on the main thread: hand off to the executor; otherwise deliver in place
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            queue.offer(new TransferItem(event, subscriber));
            // Only the call that sets running starts the worker; it stays alive blocked on take,
            // so later main-thread dispatches just enqueue.
            if (running.compareAndSet(false, true)) {
                executor.execute(this);
            }
        } else {
            deliver(event, subscriber);
        }
        return EventStatus.SUCCESS;
    }

    @Override
    public void run() {
        try {
            while (running.get()) {
                TransferItem transferItem = queue.take();
                if (transferItem != null) {
                    deliver(transferItem.event, transferItem.subscriber);
                }
            }
        } catch (Exception e) {
            // Clearing running lets the next main-thread dispatch start a new worker.
            running.set(false);
            e.getMessage();
        }
    }
}
