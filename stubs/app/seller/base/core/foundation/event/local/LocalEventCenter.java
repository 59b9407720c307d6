/*
 * Stand-in for the seller-center framework's local event center (the maker's framework, not
 * served): the local event manager of seller.common.app.core.framework.event.bus.
 */
package app.seller.base.core.foundation.event.local;

import seller.common.app.core.framework.event.bus.LocalEventManager;

public class LocalEventCenter extends LocalEventManager {
    private static final LocalEventCenter INSTANCE = new LocalEventCenter();

    public static LocalEventCenter getInstance() {
        return INSTANCE;
    }
}
