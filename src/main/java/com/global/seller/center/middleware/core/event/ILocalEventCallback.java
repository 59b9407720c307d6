package com.global.seller.center.middleware.core.event;

import eventbus.LocalEventListener;

/** A listener of the app's local event bus that names the kind of event that it handles. */
public interface ILocalEventCallback extends LocalEventListener {
    String getEventType();
}
