package app.crash3;

/**
 * An event that an {@link EventSubscriber} receives.
 */
public class ProxyGuard {
}
