/*
 * Contract for posting events and subscribing listeners by EventType.
 */
package app.event;

import com.alibaba.ut.abtest.event.EventType;

public interface EventService {

    void post(Event2 event2);

    void subscribe(EventType eventType, EventListener2 eventListener);

}
