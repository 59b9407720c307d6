/*
 * Serves subscribers with thread mode 2 on the main looper. On the main thread the event is
 * delivered at once and the invoker's status returned; from any other thread it is queued, a
 * message is posted to a handler bound to the main looper, and SUCCESS is returned before
 * delivery.
 */
package event.dispatch;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.taffy.bus.EventStatus;
import com.alibaba.taffy.bus.dispatcher.TransferItem;
import com.alibaba.taffy.bus.event.Event2;
import com.alibaba.taffy.bus.exception.EventTransferException;

import bus.UnReadCountSubscriber;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class HandlerDispatcher extends BaseDispatcher {

    public BlockingQueue<TransferItem> queue = new LinkedBlockingQueue();

    public Handler handler = new DispatchHandler(Looper.getMainLooper());

    public HandlerDispatcher(BaseDispatcher next) {
        super(next);
    }

    @Override
    public boolean accepts(UnReadCountSubscriber subscriber) {
        return subscriber.getThreadMode() == 2;
    }

    @Override
    public EventStatus dispatchInternal(Event2 event, UnReadCountSubscriber subscriber) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            return deliver(event, subscriber);
        } else {
            queue.offer(new TransferItem(event, subscriber));
            // When the message cannot be posted, the item stays queued and EventTransferException
            // goes to the caller.
            if (!handler.sendMessage(handler.obtainMessage())) {
                throw new EventTransferException("Dispatcher Event Fail");
            }
            return EventStatus.SUCCESS;
        }
    }

    public class DispatchHandler extends Handler {

        public DispatchHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // One message drains every queued item, so it may deliver items from several
            // dispatches and later messages can find the queue empty; poll never blocks the main
            // thread.
            while (!queue.isEmpty()) {
                TransferItem transferItem = queue.poll();
                if (transferItem != null) {
                    deliver(transferItem.event, transferItem.subscriber);
                }
            }
        }
    }
}
