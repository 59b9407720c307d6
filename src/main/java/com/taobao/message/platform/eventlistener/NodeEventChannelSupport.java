package com.taobao.message.platform.eventlistener;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventListener;

/**
 * The event channel of each node of the message box tree: listeners of a node (and, by mode, of
 * the nodes under it) get the events posted on it.
 */
public interface NodeEventChannelSupport {

    void addEventListener(Code nodeCode, int mode, EventListener eventListener);

    void removeEventListener(Code code, EventListener eventListener);

    void postEvent(Code nodeCode, Event event);
}
