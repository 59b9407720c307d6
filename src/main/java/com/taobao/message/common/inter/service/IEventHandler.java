package com.taobao.message.common.inter.service;

import com.taobao.message.common.inter.service.event.EventListener;

/**
 * A part of the message screens that hands the SDK's events on to the listener that it is given
 * (a repository, a model).
 */
public interface IEventHandler {

    void setEventListener(EventListener eventListener);
}
