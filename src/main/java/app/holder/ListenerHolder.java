/*
 * Process-wide holder for one ResourceProvider. The nested class creates the shared instance on
 * the first getInstance call. The stored provider stays null until setListener is called.
 */
package app.holder;

import runtime.config.ResourceProvider;

public class ListenerHolder {
    public ResourceProvider listener;

    public ListenerHolder() {}

    public static class InstanceHolder {
        public static ListenerHolder instance = new ListenerHolder();
    }

    public static ListenerHolder getInstance() {
        return InstanceHolder.instance;
    }

    public ResourceProvider getListener() {
        return listener;
    }

    public void setListener(ResourceProvider listener) {
        this.listener = listener;
    }
}
