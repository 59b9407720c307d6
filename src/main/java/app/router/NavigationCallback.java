package app.router;

/**
 * Told of a navigation that failed; RouterConfig.getNavigationCallback hands out none.
 */
public interface NavigationCallback {
}
