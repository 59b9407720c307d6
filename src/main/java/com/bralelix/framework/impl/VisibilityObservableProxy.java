/*
 * Tracks whether a fragment-like owner is visible to the user and reports that to a
 * VisibilityLifecycle created on first need. It is driven one of two ways. Through
 * registerLifecycle, the owner's resume, pause and destroy go straight to the lifecycle. Through
 * attachToFragment, resume and pause go through updateVisibility, which also weighs hidden state,
 * the user-visible hint and ancestors, and pushes the result to direct child fragments.
 * hasBeenShown records whether the hint was ever true, which changes how later checks decide.
 */
package com.bralelix.framework.impl;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.alibaba.aliexpress.masonry.track.visibility.VisibilityLifecycle;

import core.market.framework.BaseFrameworkFragment;
import core.market.logging.util.LogUtil;
import core.platform.ui.track.visibility.impl.DefaultVisibilityLifecycle;
import core.platform.ui.track.visibility.impl.VisibilityObservable;

import java.util.Iterator;
import java.util.List;

public class VisibilityObservableProxy implements VisibilityObservable {

    public VisibilityObservable owner;
    public VisibilityLifecycle visibilityLifecycle;
    /**
     * Becomes true the first time onSetUserVisibleHint receives true, and nothing here resets it.
     */
    public boolean hasBeenShown = false;
    /**
     * Until attachToFragment runs, onSetUserVisibleHint only records hasBeenShown and reports
     * nothing.
     */
    public boolean fragmentAttached = false;

    public VisibilityObservableProxy(VisibilityObservable owner) {
        this.owner = owner;
    }

    public final LifecycleObserver lifecycleObserver = new LifecycleObserver() {
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy(LifecycleOwner owner) {
            handleDestroy(VisibilityObservableProxy.this);
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        public void onResume(LifecycleOwner owner) {
            handleResume(VisibilityObservableProxy.this);
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        public void onPause(LifecycleOwner owner) {
            handlePause(VisibilityObservableProxy.this);
        }
    };

    public static void handleResume(VisibilityObservableProxy observer) {
        observer.startVisibility();
    }

    public static void handlePause(VisibilityObservableProxy observer) {
        observer.stopVisibility();
    }

    public static void handleDestroy(VisibilityObservableProxy observer) {
        observer.destroyVisibility();
    }

    public static void handleVisibility(VisibilityObservableProxy observer, boolean visible, Fragment fragment) {
        observer.safeUpdateVisibility(visible, fragment);
    }

    public void registerLifecycle() {
        if (owner instanceof LifecycleOwner) {
            ((LifecycleOwner)owner).getLifecycle().a(lifecycleObserver);
        }
    }

    @Override
    public VisibilityLifecycle getVisibilityLifecycle() {
        // Created lazily here; startVisibility, stopVisibility and destroyVisibility do not create
        // it.
        if (visibilityLifecycle != null) {
            return visibilityLifecycle;
        }
        visibilityLifecycle = new DefaultVisibilityLifecycle(owner);
        return visibilityLifecycle;
    }

    /**
     * Worked cases: with the hint true and never shown, isUserHidden is false, so the result needs
     * not hidden, visible and visible parents. With the hint false and never shown, it returns
     * false. Once shown, it returns false when visible is false, and otherwise needs the hint and
     * visible parents.
     */
    public final boolean isVisibleFragment(Fragment fragment, boolean visible) {
        if (isUserHidden(fragment)) {
            if (hasBeenShown && !visible) {
                return false;
            }
            return hasBeenShown && fragment.getUserVisibleHint() && isParentVisible(fragment);
        }
        return !fragment.isHidden() && visible && isParentVisible(fragment);
    }

    /**
     * Climbs the parent chain while parents are VisibilityObservable, each needing the VISIBLE
     * state. The first parent that is not observable decides with its own isVisible and ends the
     * climb.
     */
    public final boolean isParentVisible(Fragment fragment) {
        Fragment parent = fragment.getParentFragment();
        if (parent == null) {
            return true;
        }
        if (!(parent instanceof VisibilityObservable)) {
            return parent.isVisible();
        }
        return VisibilityLifecycle.VisibleState.VISIBLE.equals(((VisibilityObservable)parent).getVisibilityLifecycle().getState())  && isParentVisible(parent);
    }

    public final boolean isUserHidden(Fragment fragment) {
        return !fragment.getUserVisibleHint() || hasBeenShown;
    }

    public void attachToFragment(final Fragment f) {
        fragmentAttached = true;
        f.getLifecycle().a(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            public void onDestroy(LifecycleOwner owner) {
                handleDestroy(VisibilityObservableProxy.this);
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            public void onResume(LifecycleOwner owner) {
                handleVisibility(VisibilityObservableProxy.this, true, f);
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            public void onPause(LifecycleOwner owner) {
                handleVisibility(VisibilityObservableProxy.this, false, f);
            }
        });

        // 已经可见的Fragment在attach时手动处理一次可见性
        if (isUserHidden(f) && isVisibleFragment(f, f.getUserVisibleHint())) {
            // Reached only when hasBeenShown is set, the hint is true and all ancestors are
            // visible, because with isUserHidden true that is the only branch in which
            // isVisibleFragment returns true.
            safeUpdateVisibility(true, f);
        }
    }

    public final void destroyVisibility() {
        if (visibilityLifecycle != null) {
            visibilityLifecycle.destroy();
        }
    }

    public void onUserVisibleHintChanged(Fragment fragment, boolean isDetached) {
        // The negation of isDetached is passed on as the visibility flag.
        boolean hidden = !isDetached;
        safeUpdateVisibility(hidden, fragment);
    }

    public final void stopVisibility() {
        try {
            // Like startVisibility, this does nothing until getVisibilityLifecycle has created the
            // lifecycle, and exceptions thrown by the lifecycle are logged, not rethrown.
            if (visibilityLifecycle != null) {
                visibilityLifecycle.onInvisible();
            }
        } catch (Exception e) {
            LogUtil.logException("VisibilityObservableProxy", e);
        }
    }

    public final void startVisibility() {
        try {
            if (visibilityLifecycle != null) {
                visibilityLifecycle.onVisible();
            }
        } catch (Exception ex) {
            LogUtil.logException("VisibilityObservableProxy", ex);
        }
    }

    public void onSetUserVisibleHint(Fragment fragment, final boolean visible) {
        if (visible && !hasBeenShown) {
            hasBeenShown = true;
        }
        if (fragmentAttached) {
            safeUpdateVisibility(visible, fragment);
        }
    }

    /**
     * The hidden argument is passed to isVisibleFragment as its visible flag, so true asks for the
     * visible state. When the fragment is not visible, the else condition reduces to "hint is true
     * or hasBeenShown", so a fragment never hinted visible and never shown gets no onInvisible
     * call.
     */
    public final void updateVisibility(boolean hidden, Fragment f) {

        if (isVisibleFragment(f, hidden)) {
            getVisibilityLifecycle().onVisible();
        } else if (!isUserHidden(f) || hasBeenShown) {
            getVisibilityLifecycle().onInvisible();
        }
        if (null == f || null == f.getChildFragmentManager()) {
            return;
        }
        List<Fragment> fragments = f.getChildFragmentManager().v0();
        if (fragments == null || fragments.size() <= 0) {
            return;
        }
        Iterator<Fragment> iterator = fragments.iterator();

        // Only direct children are updated, and only those that are BaseFrameworkFragment, added
        // and VisibilityObservable; their own children are not visited here.
        while (true) {
            while (true) {
                Object object;
                do {
                    do {
                        if (!iterator.hasNext()) {
                            return;
                        }

                        object = iterator.next();
                    } while (!(object instanceof BaseFrameworkFragment));
                } while (!((Fragment) object).isAdded());

                boolean nestedObservable = object instanceof VisibilityObservable;
                if (nestedObservable) {
                    Fragment child = (Fragment) object;
                    VisibilityLifecycle childLifecycle = ((VisibilityObservable) object).getVisibilityLifecycle();
                    // A child counts as visible only if this update asked for visible and the
                    // child is not hidden, has a true hint and has visible ancestors; every other
                    // case reports it invisible.
                    if (hidden && !child.isHidden() && child.getUserVisibleHint() && isParentVisible(child)) {
                        childLifecycle.onVisible();
                    } else {
                        childLifecycle.onInvisible();
                    }
                }
            }
        }
    }

    /**
     * Failures in the lifecycle callbacks or the child walk are logged here instead of propagating
     * into the fragment lifecycle callbacks that call this.
     */
    public final void safeUpdateVisibility(boolean hidden, Fragment f) {
        try {
            updateVisibility(hidden, f);
        } catch (Exception e) {
            LogUtil.logException("VisibilityObservableProxy", e);
        }
    }
}
