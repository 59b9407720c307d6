/*
 * Serializable pair that binds an event to a subscriber. Both fields are public and can be
 * reassigned after construction.
 */
package com.alibaba.taffy.bus.dispatcher;

import com.alibaba.taffy.bus.event.Event2;

import java.io.Serializable;

import bus.UnReadCountSubscriber;

/**
 * 
 * 事件与订阅者的组合
 *
 */
public class TransferItem implements Serializable {

    public Event2                       event;
    public UnReadCountSubscriber                subscriber;

    public TransferItem(Event2 event_, UnReadCountSubscriber subscriber_) {
        event = event_;
        subscriber = subscriber_;
    }
}
