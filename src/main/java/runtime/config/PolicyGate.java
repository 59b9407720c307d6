package runtime.config;

/**
 * Two yes/no checks read through ServiceLocator.getPolicy; DefaultPolicy returns true.
 */
public interface PolicyGate {

    boolean allowsSync();

    boolean allowsFallback();
}
