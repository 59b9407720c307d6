/*
 * Adapts a plain callback to the platform's touch exploration state listener. Registering wraps
 * the callback in a new wrapper that forwards each state change to it. Unregistering builds a
 * second wrapper around the same callback, and the manager can match it to the first only because
 * wrapper equality and hash compare the wrapped callbacks. Both calls return the manager's boolean
 * result.
 */
package accessibility.span;

import android.view.accessibility.AccessibilityManager;

import androidx.annotation.NonNull;

public final class TouchExplorationBridge {

    /**
     * Callback for changes in touch exploration state.
     */
    public interface TouchExplorationCallback {
        void onTouchExplorationStateChanged(boolean enabled);
    }

    public static final class TouchExplorationListenerWrapper
            implements AccessibilityManager.TouchExplorationStateChangeListener {
        /**
         * Must not be null, because equals and hashCode dereference it.
         */
        public final TouchExplorationCallback listener;

        public TouchExplorationListenerWrapper(@NonNull TouchExplorationCallback listener) {
            this.listener = listener;
        }

        @Override
        public void onTouchExplorationStateChanged(boolean enabled) {
            listener.onTouchExplorationStateChanged(enabled);
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof TouchExplorationListenerWrapper)) {
                return false;
            }
            TouchExplorationListenerWrapper other = (TouchExplorationListenerWrapper) obj;
            // Two wrappers are equal exactly when their callbacks are equal, and hashCode below
            // follows the same callback, keeping the two consistent.
            return listener.equals(other.listener);
        }

        @Override
        public int hashCode() {
            return listener.hashCode();
        }
    }

    public static boolean registerTouchExplorationListener(
            @NonNull AccessibilityManager accessibilityManager,
            @NonNull TouchExplorationCallback listener) {
        return accessibilityManager.addTouchExplorationStateChangeListener(
                new TouchExplorationListenerWrapper(listener));
    }

    public static boolean unregisterTouchExplorationListener(
            @NonNull AccessibilityManager accessibilityManager,
            @NonNull TouchExplorationCallback listener) {
        return accessibilityManager.removeTouchExplorationStateChangeListener(
                new TouchExplorationListenerWrapper(listener));
    }
}
