/*
 * Reusable event type that can dump itself into a UTEvent.
 */
package com.alibaba.appmonitor.event;

import analytics.monitor.core.event.UTEvent;

import com.alibaba.appmonitor.pool.Reusable;

@Deprecated
public interface IRawEvent extends Reusable {
    public UTEvent dumpToUTEvent();
}
