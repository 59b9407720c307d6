/*
 * Decides when a page counts as visible to the user and forwards that state to a
 * VisibilityLifecycle created lazily around the host. Input comes from two places.
 * registerLifecycle maps the host's own resume, pause and destroy straight onto the tracker.
 * observeLifecycle, setUserVisibleHint and onHiddenChanged send fragment signals through
 * safeUpdateVisibility, which also weighs the fragment's user-visible hint and its parents'
 * visibility. hasBeenUserVisible and lifecycleRegistered are state shared across these calls: hint
 * changes are ignored until observeLifecycle has run. Exceptions from visibility updates are
 * logged, not thrown.
 */
package app.chat.visibility;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.alibaba.aliexpress.masonry.track.visibility.VisibilityLifecycle;
import com.bralelix.framework.AlgBaseFragment;
import com.bralelix.service.utils.Logger2;

import java.util.List;

import page.PageHost;

public class VisibilityTracker implements PageHost {
    public PageHost host;

    /**
     * 是否曾经通过{@link Fragment#setUserVisibleHint(boolean)}被设置为用户可见
     */
    public boolean hasBeenUserVisible = false;
    /**
     * Null until the first getVisibilityLifecycle call. resumeVisibility, pauseVisibility and
     * destroyVisibility do nothing while it is null.
     */
    public VisibilityLifecycle visibilityLifecycle;

    public VisibilityTracker(PageHost pageHost) {
        host = pageHost;
    }

    /**
     * Set only by observeLifecycle. Until then, setUserVisibleHint records the hint history but
     * dispatches nothing.
     */
    public boolean lifecycleRegistered = false;

    /**
     * Observer for the host itself, added by registerLifecycle. It skips the fragment hint and
     * parent checks.
     */
    public final LifecycleObserver lifecycleObserver = new LifecycleObserver() {
        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        public void onResume(LifecycleOwner owner) {
            resumeVisibility();
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        public void onPause(LifecycleOwner owner) {
            pauseVisibility();
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy(LifecycleOwner owner) {
            destroyVisibility();
        }
    };

    public void registerLifecycle() {
        // A host that is not a LifecycleOwner gets no observer registered.
        if (host instanceof LifecycleOwner) {
            ((LifecycleOwner) host).getLifecycle().addObserver(lifecycleObserver);
        }
    }

    @Override
    public VisibilityLifecycle getVisibilityLifecycle() {
        if (visibilityLifecycle != null) {
            return visibilityLifecycle;
        }
        // Built around the host rather than this wrapper, then cached, so later calls return the
        // same instance.
        visibilityLifecycle = new com.alibaba.aliexpress.masonry.track.visibility.VisibilityTracker(host);

        return visibilityLifecycle;
    }


    /**
     * 父子Fragment嵌套时,需要满足组件本身在setUserVisibleHint#true + OnResume状态, 父fragment需要满足OnResume状态
     */
    public void observeLifecycle(final Fragment fragment) {
        // Set before the observer is added, so setUserVisibleHint calls made from here on start
        // forwarding.
        lifecycleRegistered = true;
        fragment.getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            public void onResume(LifecycleOwner owner) {
                safeUpdateVisibility(true, fragment);
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            public void onPause(LifecycleOwner owner) {
                safeUpdateVisibility(false, fragment);
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            public void onDestroy(LifecycleOwner owner) {
                destroyVisibility();
            }
        });
        // Handles a fragment that had already been shown by a hint, or had its hint turned off,
        // before being observed. If the dispatch rules allow it, visible is sent at once instead
        // of waiting for the next resume.
        if (isHiddenFromUser(fragment) && shouldDispatchVisible(fragment, fragment.getUserVisibleHint())) {
            safeUpdateVisibility(true, fragment);
        }
    }

    public void onHiddenChanged(Fragment fragment, boolean hidden) {
        // A hidden fragment is passed as not visible; a shown one still has to pass the hint and
        // parent checks.
        safeUpdateVisibility(!hidden, fragment);
    }

    public final void destroyVisibility() {
        // 通知监听的Fragment 组件退出后台，销毁...各种资源
        if (visibilityLifecycle != null) {
            // Only the listeners are cleared; the cached instance stays, so getVisibilityLifecycle
            // keeps returning it.
            visibilityLifecycle.clearListeners();
        }
    }

    public final void resumeVisibility() {
        //返回前台
        try {
            if (visibilityLifecycle != null) {
                visibilityLifecycle.setVisible();
            }
        } catch (Exception e) {
            Logger2.logThrowable("VisibilityObservableProxy", e);
        }
    }

    public final void pauseVisibility() {
        // 退出前台回到后台
        try {
            if (visibilityLifecycle != null) {
                visibilityLifecycle.setInvisible();
            }
        } catch (Exception e) {
            Logger2.logThrowable("VisibilityObservableProxy", e);
        }
    }

    public void setUserVisibleHint(final Fragment fragment, boolean isVisibleToUser) {
        // hasBeenUserVisible only ever changes from false to true; a later false hint does not
        // reset it.
        if (isVisibleToUser && !hasBeenUserVisible) {
            hasBeenUserVisible = true;
        }
        if (lifecycleRegistered) {
            safeUpdateVisibility(isVisibleToUser, fragment);
        }
    }

    public final boolean shouldDispatchVisible(Fragment fragment, boolean isVisibleToUser) {
        // Example: after setUserVisibleHint(true), hasBeenUserVisible is true, so this branch is
        // always taken. Visible then needs the passed flag, the current hint and visible parents.
        if (isHiddenFromUser(fragment)) {
            // 曾经可见但当前被设置为不可见时不分发可见事件
            if (hasBeenUserVisible && !isVisibleToUser) {
                return false;
            }
            return hasBeenUserVisible && fragment.getUserVisibleHint() && isParentVisible(fragment);
        } else {
            // Reached only when the hint is true and setUserVisibleHint(true) never ran here. The
            // fragment must then be shown, the passed flag must be true, and the parents must be
            // visible.
            return !fragment.isHidden() && isVisibleToUser && isParentVisible(fragment);
        }
    }

    /**
     * Walks up the ancestors recursively. Each PageHost parent must report VISIBLE, and so must
     * its own parents. The first parent that is not a PageHost ends the walk with its isVisible().
     * A fragment with no parent counts as visible.
     */
    public final boolean isParentVisible(Fragment fragment) {
        Fragment parent = fragment.getParentFragment();
        if (parent == null) {
            return true;
        }
        if (parent instanceof PageHost) { //如果父fragment没实现PageHost，则直接用父fragment是否可见
            return VisibilityLifecycle.VisibleState.VISIBLE.equals(((PageHost) parent).getVisibilityLifecycle().getVisibleState()) && isParentVisible(parent);

        } else {
            return parent.isVisible();
        }
    }

    public final boolean isHiddenFromUser(Fragment fragment) {
        // 未被设置为用户可见，或已经曾经用户可见
        return !fragment.getUserVisibleHint() || hasBeenUserVisible;
    }

    public final void updateVisibility(boolean isVisibleToUser, Fragment fragment) {
        if (shouldDispatchVisible(fragment, isVisibleToUser)) {
            // getVisibilityLifecycle creates the tracker here if it does not exist yet.
            getVisibilityLifecycle().setVisible();
        } else if (!isHiddenFromUser(fragment) || hasBeenUserVisible) { //此时更不可能dispatch visible事件
            getVisibilityLifecycle().setInvisible();
        }

        if (fragment != null && fragment.getChildFragmentManager() != null) {
            List<Fragment> fragments = fragment.getChildFragmentManager().getFragments();
            if (fragments != null && fragments.size() > 0) {
                for (Fragment child : fragments) {
                    if (child instanceof AlgBaseFragment && child.isAdded()) {
                        boolean isPageHost = child instanceof PageHost;
                    }
                }
            }
        }
    }

    /**
     * Any exception from the checks or the tracker is logged under the VisibilityObservableProxy
     * tag instead of reaching the lifecycle callback or the caller.
     */
    public final void safeUpdateVisibility(boolean isVisible, Fragment fragment) {
        try {
            updateVisibility(isVisible, fragment);
        } catch (Exception e) {
            Logger2.logThrowable("VisibilityObservableProxy", e);
        }
    }

}
