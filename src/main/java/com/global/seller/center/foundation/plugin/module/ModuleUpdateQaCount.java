/*
 * Process-wide registry that passes an integer count to registered listeners. Callers get the
 * single instance from getInstance and register through addListener. notifyQaCountUpdate then
 * calls each non-null listener in the order they were added, on the caller's own thread.
 */
package com.global.seller.center.foundation.plugin.module;

import java.util.ArrayList;
import java.util.List;

public class ModuleUpdateQaCount {
    public interface IQaCountListener {
        void onQaCountUpdate(int qaCount);
    }

    /**
     * Stays null until the first addListener. Duplicates are kept, so a listener added twice is
     * called twice. removeListener removes only one occurrence.
     */
    private List<IQaCountListener> listeners;

    public static ModuleUpdateQaCount getInstance() {
        return InstanceHolder.getInstance();
    }

    public void notifyQaCountUpdate(int qaCount) {
        if (listeners == null) {
            return;
        }
        for (int i = 0; i < listeners.size(); i++) {
            IQaCountListener listener = listeners.get(i);
            if (listener != null) {
                listener.onQaCountUpdate(qaCount);
            }
        }
    }

    public void addListener(IQaCountListener listener) {
        if (this.listeners == null) {
            listeners = new ArrayList<>();
        }
        this.listeners.add(listener);
    }

    public void removeListener(IQaCountListener lister) {
        if (this.listeners != null) {
            this.listeners.remove(lister);
        }
    }

    private ModuleUpdateQaCount() {
    }

    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first initialised, which the JVM does only once.
         */
        private static ModuleUpdateQaCount INSTANCE = new ModuleUpdateQaCount();

        private InstanceHolder() {
        }

        public static ModuleUpdateQaCount getInstance() {
            return INSTANCE;
        }
    }
}
