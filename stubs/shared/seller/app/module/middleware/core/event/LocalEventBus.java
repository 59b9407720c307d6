/*
 * Stand-in for the other app version's local event bus (its framework, which no file holds): the
 * seller-center framework's bus stand-in.
 */
package shared.seller.app.module.middleware.core.event;

public class LocalEventBus extends shared.platform.base.sdk.framework.core.event.LocalEventBus {
    private static final LocalEventBus INSTANCE = new LocalEventBus();

    public static LocalEventBus getInstance() {
        return INSTANCE;
    }
}
