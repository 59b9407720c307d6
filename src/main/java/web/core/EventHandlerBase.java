/*
 * Abstract base that gives handlers an init hook, empty by default.
 */
package web.core;

public abstract class EventHandlerBase {
    public void init() {
    }
}
