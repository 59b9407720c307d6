/*
 * Delivers events for thread-mode-0 subscribers synchronously on the calling thread and returns
 * the invoker's status; its three-argument constructor is where an error handler and executor
 * enter the chain.
 */
package event.dispatch;

import com.alibaba.taffy.bus.EventStatus;
import com.alibaba.taffy.bus.event.Event2;

import bus.ErrorHandler;
import bus.UnReadCountSubscriber;

import java.util.concurrent.ExecutorService;

public class DirectDispatcher extends BaseDispatcher {

    public DirectDispatcher(BaseDispatcher next, ErrorHandler errorHandler, ExecutorService executor) {
        super(next, errorHandler, executor);
    }

    @Override
    public boolean accepts(UnReadCountSubscriber subscriber) {
        return subscriber.getThreadMode() == 0;
    }

    @Override
    public EventStatus dispatchInternal(Event2 event, UnReadCountSubscriber subscriber) {
        return deliver(event, subscriber);
    }
}
