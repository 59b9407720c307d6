package com.taobao.message.common.inter.service.event;

/**
 * An event channel that keeps its sticky events for listeners that come later, until removed.
 */
public interface StickyEventChannelSupport extends EventChannelSupport {

    void removeStickyEvent(Event event);
}
