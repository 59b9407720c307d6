package scope;

/**
 * A scope that code runs in; Scopes.current is the one in force, NOOP by default.
 */
public interface Scope {
}
