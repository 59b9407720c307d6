package scope;

/**
 * Built-in scope implementation
 */
public final class ScopeImpl implements Scope {

    /**
     * The config is not stored; NOOP passes null.
     */
    public ScopeImpl(ScopeConfig conf) {

    }

}
