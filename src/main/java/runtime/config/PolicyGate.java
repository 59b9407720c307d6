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
}
