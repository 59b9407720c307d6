package com.alibaba.aliexpress.uikit.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The view size watcher, should be assigned to the view
 */
public final class ViewSizeWatcher {
    /**
     * Holds the watcher weakly, so a registered observer does not keep the watcher and its
     * listeners alive.
     */
    public static final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {

        public final WeakReference<ViewSizeWatcher> owner;

        public PreDrawListener(@NonNull ViewSizeWatcher watcher) {
            owner = new WeakReference<>(watcher);
        }

        @Override
        public boolean onPreDraw() {
            final ViewSizeWatcher watcher = owner.get();
            if (watcher != null) {
                watcher.dispatchSizeIfReady();
            }
            // Returning true lets the current draw proceed.
            return true;
        }
    }

    /**
     * Weak so the watcher does not keep the view alive. A cleared reference makes both measure
     * methods return Integer.MIN_VALUE.
     */
    public final WeakReference<View> view;
    public boolean waitForLayout; // in terms of view layout

    @Nullable
    public PreDrawListener preDrawListener;
    public final List<SizeListener> sizeListeners = new ArrayList<>();

    /**
     * Shared by all watchers and filled once. It is the larger side, so rotation does not change
     * it.
     */
    @Nullable
    public static Integer cachedMaxSize;

    /**
     * Creates a new instance of the {@link ViewSizeWatcher}.
     *
     * @param view          a view to watch
     * @param waitForLayout whether layout process should be considered to complete
     */
    public ViewSizeWatcher(@NonNull View view, boolean waitForLayout) {
        this.view = new WeakReference<>(view);
        this.waitForLayout = waitForLayout;
    }

    /**
     * @return max of screen's width and height, cached after the first call
     */
    public static int getScreenMaxSize(@NonNull Context context) {
        if (cachedMaxSize == null) {
            final Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            final Point size = new Point();
            display.getSize(size);
            cachedMaxSize = Math.max(size.x, size.y);
        }
        return cachedMaxSize;
    }

    /**
     * Dispatches size notification to all active listeners.
     */
    public void dispatchSizeIfReady() {
        // With no one waiting, this skips measuring altogether.
        if (sizeListeners.isEmpty()) {
            return;
        }

        final int w = measureWidth();
        final int h = measureHeight();

        // Integer.MIN_VALUE counts as valid, so listeners also learn that the view is gone.
        if (!isValidSize(w, h)) {
            return;
        }

        notifySizeListeners(w, h);
        // After one dispatch, all listeners and the pre-draw hook are dropped. Each request is
        // answered once.
        removePreDrawListener();
    }

    /**
     * Removes pre draw listener from {@link #view} if it was added before.
     */
    public void removePreDrawListener() {
        final View view = this.view.get();
        final ViewTreeObserver observer = view == null ? null : view.getViewTreeObserver();

        // Removing from an observer that is no longer alive throws IllegalStateException.
        if (observer != null && observer.isAlive() && preDrawListener != null) {
            observer.removeOnPreDrawListener(preDrawListener);
        }

        preDrawListener = null;
        sizeListeners.clear();
    }

    /**
     * Requests the {@code listener} object to be notified when measured size available.
     *
     * @param listener a size listener object
     * @return true if the listener waits for a later size, false if it was notified at once or the view is gone
     */
    public boolean requestSize(@NonNull SizeListener listener) {
        final int w = measureWidth();
        final int h = measureHeight();

        // This also covers a collected view, which is reported right away as Integer.MIN_VALUE for
        // both sizes.
        if (isValidSize(w, h)) {
            listener.onSizeChanged(w, h);
            return false;
        }

        final View view = this.view.get();

        if (view == null) {
            return false;
        }

        // A duplicate request is ignored, so a listener is called once per dispatch.
        if (!sizeListeners.contains(listener)) {
            sizeListeners.add(listener);
        }

        // One pre-draw listener serves every pending size listener.
        if (preDrawListener == null) {
            view.getViewTreeObserver().addOnPreDrawListener(preDrawListener = new PreDrawListener(this));
        }

        return true;
    }

    /**
     * Preference order: explicit layout size minus padding, then measured size minus padding, then
     * the screen's larger side for wrap_content, otherwise 0. Example: lp width 300 with padding
     * 16 + 16 gives 268. MATCH_PARENT (-1) and WRAP_CONTENT (-2) give negative values and fall
     * through.
     */
    public final int resolveSize(View view, int additionalSize, int referenceSize, int offset) {
        final int refSize = referenceSize - offset;
        if (refSize > 0) {
            return refSize;
        }

        // While a layout is pending, this returns 0 so that a stale measured size is not reported.
        if (waitForLayout && view.isLayoutRequested()) {
            return 0;
        }

        final int testSize = additionalSize - offset;
        if (testSize > 0) {
            return testSize;
        }

        // The screen size is returned without subtracting padding.
        if (!view.isLayoutRequested() && referenceSize == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // view end up being as big as screen size, so maximum is a possible bounds
            return getScreenMaxSize(view.getContext());
        }

        return 0; // we are still in major layout process
    }

    public final int measureHeight() {
        final View view = this.view.get();

        if (view == null) {
            return Integer.MIN_VALUE;
        }

        final int offset = view.getPaddingTop() + view.getPaddingBottom();
        final ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Missing layout params count as 0, so only the measured size can be used.
        final int lpSize = lp == null ? 0 : lp.height;

        return resolveSize(view, view.getHeight(), lpSize, offset);
    }

    public final int measureWidth() {
        final View view = this.view.get();

        if (view == null) {
            return Integer.MIN_VALUE;
        }

        final int offset = view.getPaddingLeft() + view.getPaddingRight();
        final ViewGroup.LayoutParams lp = view.getLayoutParams();
        final int lpSize = lp == null ? 0 : lp.width;

        return resolveSize(view, view.getWidth(), lpSize, offset);
    }

    public final void notifySizeListeners(int w, int h) {
        // Iterates over a copy, so a listener may call requestSize while being notified.
        for (final SizeListener sizeListener : new ArrayList<>(sizeListeners)) {
            sizeListener.onSizeChanged(w, h);
        }
    }

    public final boolean isValidDimension(int dim) {
        // Zero and negative values mean not ready yet. Integer.MIN_VALUE is the "view gone"
        // signal.
        return dim > 0 || dim == Integer.MIN_VALUE;
    }

    public final boolean isValidSize(int w, int h) {
        return isValidDimension(w) && isValidDimension(h);
    }
}
