/*
 * Typed event carrying an EventType and a payload. The no-arg constructor leaves both null, and
 * EventServiceImpl delivers an event with a null type to no listener.
 */
package app.event;

import com.alibaba.ut.abtest.event.EventType;

public class Event2<T> {

    public EventType type;
    public T data;

    public Event2() {}

    public Event2(EventType type, T data) {
        this.type = type;
        this.data = data;
    }

    public EventType getType() {
        return type;
    }

    public T getData() {
        return data;
    }

}
