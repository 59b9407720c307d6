/*
 * Event2 subclass that adds no state of its own, so topic, tag and data stay null and both
 * timestamps stay 0.
 */
package com.alibaba.taffy.bus.event;

/**
 * 
 * 空事件
 */
public class EmptyEvent extends Event2 {

    public EmptyEvent() {
        super();
    }

    public static boolean isEmptyEvent(Object data) {
        return false;
    }
}
