/*
 * Links dispatchers into a chain: dispatch hands the event to this dispatcher when it accepts the
 * subscriber and otherwise forwards it to next, and a chain with no accepting link returns ABORT.
 * Subclasses decide acceptance by thread mode and reach the subscriber through deliver. The error
 * handler and executor are shared along the chain, entering through the three-argument constructor
 * and copied by the one-argument constructor from the dispatcher placed after it.
 */
package event.dispatch;

import android.os.SystemClock;

import com.alibaba.taffy.bus.EventStatus;
import com.alibaba.taffy.bus.event.Event2;
import com.alibaba.taffy.bus.event.ExceptionEvent;
import com.alibaba.taffy.bus.event.EmptyEvent;

import bus.ErrorHandler;
import bus.UnReadCountSubscriber;

import java.util.concurrent.ExecutorService;

public abstract class BaseDispatcher implements Dispatcher {
    public BaseDispatcher next;
    public ErrorHandler errorHandler;
    public ExecutorService executor;

    /**
     * Needs a non-null next that already holds the error handler and executor; with null, all
     * three fields stay null.
     */
    public BaseDispatcher(BaseDispatcher next) {
        if (next != null) {
            this.next = next;
            this.errorHandler = next.errorHandler;
            this.executor = next.executor;
        }
    }

    public BaseDispatcher(BaseDispatcher next, ErrorHandler errorHandler, ExecutorService executor) {
        this.next = next;
        this.errorHandler = errorHandler;
        this.executor = executor;
    }

    @Override
    public EventStatus dispatch(Event2 event, UnReadCountSubscriber subscriber) {
        // The first link that accepts handles the event; later links never see it.
        if (this.accepts(subscriber)) {
            return this.dispatchInternal(event, subscriber);
        } else {
            if (next != null) {
                return next.dispatch(event, subscriber);
            } else {
                return EventStatus.ABORT;
            }
        }
    }

    public abstract EventStatus dispatchInternal(Event2 event, UnReadCountSubscriber subscriber);

    /**
     * Stamps the send time, then invokes the subscriber. Returns IGNORE when the event is an EmptyEvent and
     * FAIL when the invoker throws.
     */
    public EventStatus deliver(Event2 event, UnReadCountSubscriber subscriber) {
        // Stamped with time since boot before the empty check, so ignored events are stamped too.
        event.setSendTimestamp(SystemClock.elapsedRealtime());
        if (!EmptyEvent.isEmptyEvent(event)) {
            try {
                return subscriber.getInvoker().invoke(event);
            } catch (Throwable e) {
                e.getMessage();
                // Report the failure as an exception event, unless the failing event is one already
                if (errorHandler.isEnabled() && !ExceptionEvent.isExceptionEvent(event)) {
                    errorHandler.handle(new ExceptionEvent(event, subscriber, e));
                }
                return EventStatus.FAIL;
            }
        } else {
            return EventStatus.IGNORE;
        }
    }
}
