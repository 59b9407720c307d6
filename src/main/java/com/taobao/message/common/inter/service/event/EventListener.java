package com.taobao.message.common.inter.service.event;

/**
 * Receives the events posted on a message SDK channel.
 */
public interface EventListener {

    void onEvent(Event<?> event);
}
