/*
 * Event that carries a failed event, the subscriber involved and the thrown error. Its topic is
 * its own class name, which sets it apart from ordinary topics, and getData reads through to the
 * inner event.
 */
package com.alibaba.taffy.bus.event;

import bus.UnReadCountSubscriber;

/**
 * 
 * 包装事件、订阅者及其异常的事件
 * 
 */
public class ExceptionEvent extends Event2 {

    public final Event2                 event;
    public final UnReadCountSubscriber          subscriber;
    public final Throwable              error;

    public ExceptionEvent(Event2 e, UnReadCountSubscriber s, Throwable err) {
        event = e;
        subscriber = s;
        error = err;

        // Sets topic to the fully qualified name "com.alibaba.taffy.bus.event.ExceptionEvent".
        topic = ExceptionEvent.class.getName();
    }

    @Override
    public Object getData() {
        // With no inner event there is no data to forward, so the result is null; the data field
        // of this object is never consulted.
        if (event != null) {
            return event.getData();
        }

        return null;
    }

    public static boolean isExceptionEvent(Object data) {
        // instanceof is false for null, so a null argument returns false.
        return (data instanceof ExceptionEvent);
    }
}
