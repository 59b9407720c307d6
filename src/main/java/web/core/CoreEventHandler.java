/*
 * Handler whose event and reset hooks are empty, so each subclass overrides what it needs.
 */
package web.core;

public class CoreEventHandler extends EventHandlerBase {
    public void onEvent(CoreEventCallbackResult coreEventCallbackResult) {
    }

    public void onReset() {
    }
}
