package runtime.config;

/**
 * Two yes/no checks read through ServiceLocator.getPolicy; DefaultPolicy returns true.
 */
public interface PolicyGate {

    boolean allowsSync();

    boolean allowsFallback();

    /** Whether gateway requests go over HTTPS; they do unless a policy says otherwise. */
    default boolean isHttpsEnabled() {
        return true;
    }

    /** Whether the market's own settings apply (off unless a policy turns them on). */
    default boolean isEnabled() {
        return false;
    }

    /** Whether the app's remote config is also fetched through the gateway (off unless a policy turns it on). */
    default boolean isMtopConfigEnabled() {
        return false;
    }
}
