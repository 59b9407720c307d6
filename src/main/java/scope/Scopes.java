/*
 * Holds a process-wide current Scope, initially NOOP, a ScopeImpl built with a null config.
 */
package scope;

public final class Scopes {

    public static final Scope NOOP;

    static {
        NOOP = new ScopeImpl(null);
    }

    public static volatile Scope current = NOOP;

    public static Scope getCurrent() {
        return current;
    }

}
