/*
 * Supplies a single name string along with a context.
 */
package env;

public interface NameProvider extends ContextProvider {
    String getName();
}
