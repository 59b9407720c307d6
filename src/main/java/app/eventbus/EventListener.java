package app.eventbus;

import eventbus.LocalEventListener;

/** A listener of the app's local event bus that picks the cards of one kind out of the posts. */
public interface EventListener extends LocalEventListener {
    String getCardType();
}
