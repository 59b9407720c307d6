/*
 * A final ScopeBase subclass that adds nothing; closing it does nothing.
 */
package scope;

public final class ConcreteScope extends ScopeBase {

}
