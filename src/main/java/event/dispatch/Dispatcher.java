package event.dispatch;

import com.alibaba.taffy.bus.EventStatus;
import com.alibaba.taffy.bus.event.a_2;

import bus.UnReadCountSubscriber;

/**
 * accepts picks the handling link; dispatch routes an event along the chain.
 */
public interface Dispatcher {

    boolean accepts(UnReadCountSubscriber subscriber);

    EventStatus dispatch(a_2 event, UnReadCountSubscriber subscriber);
}
