package com.bralelix.android.seller.message.im.uicommon.listener;

import com.bralelix.android.seller.message.im.uicommon.model.Event;

/**
 * Hears the events that a message screen's part sends up (such as "component_ready"); answers
 * whether it handled the event.
 */
public interface EventListener {

    boolean onEvent(Event<?> event);
}
