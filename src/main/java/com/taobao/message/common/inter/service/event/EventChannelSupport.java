package com.taobao.message.common.inter.service.event;

/**
 * A channel of the message SDK's events: listeners added to it receive every event posted on it.
 */
public interface EventChannelSupport {

    void addEventListener(EventListener eventListener);

    void removeEventListener(EventListener eventListener);

    void postEvent(Event event);
}
