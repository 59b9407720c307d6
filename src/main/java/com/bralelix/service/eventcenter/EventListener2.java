/*
 * Single-method callback through which a listener receives an EventBean.
 */
package com.bralelix.service.eventcenter;

public interface EventListener2 {

    /**
     * 接收事件
     */
    void onEventHandler(EventBean bean);
}
