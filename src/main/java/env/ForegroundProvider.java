/*
 * Reports whether the app is in the foreground; RuntimeManager registers its own implementation.
 */
package env;

public interface ForegroundProvider extends ContextProvider {
    boolean isForeground();
}
