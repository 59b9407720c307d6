package app.router;

/**
 * The record of a navigation that RouterConfig.getRecord hands out; the router keeps none.
 */
public interface NavigationRecord {
}
