/*
 * Contract for one chain link: accepts tests a subscriber, and dispatch routes an event toward it.
 */
package event.dispatch;

import com.alibaba.taffy.bus.EventStatus;
import com.alibaba.taffy.bus.event.Event2;

import bus.UnReadCountSubscriber;

public interface Dispatcher {

    boolean accepts(UnReadCountSubscriber subscriber);

    EventStatus dispatch(Event2 event, UnReadCountSubscriber subscriber);
}
