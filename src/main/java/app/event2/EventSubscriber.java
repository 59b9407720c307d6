/*
 * Contract for handling one event and returning the status it results in.
 */
package app.event2;

import com.alibaba.taffy.bus.EventStatus;
import com.alibaba.taffy.bus.event.Event2;

public interface EventSubscriber {
    EventStatus handleEvent(Event2 event);
}
