/*
 * Single-method callback contract whose one method receives a ProxyGuard instance.
 */
package app.crash3;

public interface EventSubscriber {

    void onEvent(ProxyGuard proxyGuard);
}
