package scope;

/**
 * The settings that a ScopeImpl is made with; the no-op scope has none.
 */
public final class ScopeConfig {
}
