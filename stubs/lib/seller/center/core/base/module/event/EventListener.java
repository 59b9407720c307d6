/*
 * Stand-in for the other app version's event listener (its framework, which no file holds): a
 * listener of the app's local event bus that names its event type.
 */
package lib.seller.center.core.base.module.event;

import eventbus.LocalEventListener;

public interface EventListener extends LocalEventListener {
    String getEventType();
}
