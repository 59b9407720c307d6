/*
 * Tracks one page host's visibility and passes each transition on to registered callbacks. It
 * starts INITIALIZED. setVisible and setInvisible change state only on a real change and then
 * notify every listener, first with onVisibilityChanged and then with onVisible or onInvisible.
 * The page host is held weakly, so callbacks may receive null once it has been collected.
 */
package com.alibaba.aliexpress.masonry.track.visibility;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import page.PageHost;

public class VisibilityTracker implements VisibilityLifecycle {
    public WeakReference<PageHost> viewRef;
    public VisibilityLifecycle.VisibleState visibleState;
    /**
     * A HashSet, so adding the same callback twice registers it once, and notification order is
     * not the order of registration.
     */
    public Set<VisibilityCallback> listeners = new HashSet<>();

    @Override
    public void addListener(@NonNull VisibilityCallback listener) {
        if (listener != null && listeners != null) {
            this.listeners.add(listener);
        }
    }

    @Override
    public void clearListeners() {
        if (listeners != null && listeners.size() > 0) {
            listeners.clear();
        }
    }

    @Override
    public void setVisible() {
        // A repeated call with the current state returns early, so listeners hear each transition
        // once; leaving INITIALIZED always notifies.
        if (visibleState == VisibleState.VISIBLE) {
            return;
        }
        visibleState = VisibleState.VISIBLE;
        notifyListeners(visibleState);
    }

    @Override
    public void setInvisible() {
        if (visibleState == VisibleState.INVISIBLE) {
            return;
        }
        visibleState = VisibleState.INVISIBLE;
        notifyListeners(visibleState);
    }

    public VisibilityTracker(@NonNull PageHost view) {
        visibleState = VisibleState.INITIALIZED;
        setView(view);
    }

    public void setView(@NonNull  PageHost view) {
        viewRef = new WeakReference<>(view);
    }

    @Nullable
    public PageHost getView() {
        if (viewRef != null && viewRef.get() != null) {
            return viewRef.get();
        }
        return null;
    }

    /**
     * Only VISIBLE and INVISIBLE reach the specific callbacks; any other state reaches
     * onVisibilityChanged alone. getView is read again for each call, so a host collected partway
     * through the loop arrives as null for later listeners.
     */
    public void notifyListeners(@NonNull VisibilityLifecycle.VisibleState state) {
        if (listeners != null && listeners.size() > 0) {
            Iterator<VisibilityCallback> it = listeners.iterator();

            // The outer loop runs once: it drains the iterator and then returns.
            while(true) {
                while(it.hasNext()) {
                    VisibilityCallback listener = it.next();
                    listener.onVisibilityChanged(getView(), state);
                    if (VisibleState.VISIBLE.equals(state)) {
                        listener.onVisible(getView());
                    } else if (VisibleState.INVISIBLE.equals(state)) {
                        listener.onInvisible(getView());
                    }
                }

                return;
            }
        }

    }

    @Override
    public VisibleState getVisibleState() {
        return this.visibleState;
    }
}
