package app.event2;

import com.alibaba.taffy.bus.EventStatus;
import com.alibaba.taffy.bus.event.a_2;

/**
 * Implemented by receivers of bus events. Each handler returns an EventStatus.
 */
public interface EventSubscriber {
    EventStatus handleEvent(a_2 event);
}
