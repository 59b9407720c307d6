/*
 * Shared singleton EventSubscriber, reached through getInstance() or the public instance field;
 * doNothing() has an empty body.
 */
package app.crash3;

public class NoOpEventSubscriber implements EventSubscriber {

    public static NoOpEventSubscriber instance = new NoOpEventSubscriber();

    public static NoOpEventSubscriber getInstance() {
        return instance;
    }

    public void doNothing() {
    }

    @Override
    public void onEvent(ProxyGuard proxyGuard) {
        throw null;
    }
}
