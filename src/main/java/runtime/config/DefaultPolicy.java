/*
 * Policy that allows sync and fallback and keeps the other PolicyGate defaults.
 */
package runtime.config;

public class DefaultPolicy implements PolicyGate {

    @Override
    public boolean allowsSync() {
        return true;
    }

    @Override
    public boolean allowsFallback() {
        return true;
    }
}
