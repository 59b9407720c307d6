/*
 * Event that wraps another event. Its topic is its own class name, and getData forwards to the
 * wrapped event, or returns null when that event is null.
 */
package com.alibaba.taffy.bus.event;

/**
 * 
 * 包装另一个事件的event
 * 
 */
public class WrapperEvent extends Event2 {

    public final Event2 event;

    public WrapperEvent(Event2 e) {
        event = e;

        topic = WrapperEvent.class.getName();
    }

    @Override
    public Object getData() {
        if (event != null) {
            return event.getData();
        }

        return null;
    }

    public static boolean isWrapperEvent(Object data) {
        return (data instanceof WrapperEvent);
    }
}
