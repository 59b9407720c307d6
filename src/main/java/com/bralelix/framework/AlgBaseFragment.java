/*
 * Base fragment that passes its lifecycle callbacks to two helpers and reports page events for
 * tracking. onResume, onPause and onDestroy go to a LifecycleDispatcher, while onCreate, hidden
 * changes and user-visible hints go to a VisibilityTracker built with this fragment; each helper
 * is created on first use and then reused. Menu selections and startActivity intents are handed to
 * PageSpmTracker before the normal handling runs. Page name and SPM tracker come from the shared
 * ConfigHolder, the page id from CurrentUserName, and the trackable and finished checks from
 * PageUtils and PageVisibility.
 */
package com.bralelix.framework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.alibaba.aliexpress.masonry.track.visibility.VisibilityLifecycle;
import com.bralelix.service.app.BaseFragment;

import java.util.Map;

import app.chat.visibility.LifecycleDispatcher;
import app.chat.visibility.VisibilityTracker;
import app.monitor4.PageUtils;
import app.monitor4.PageVisibility;
import app.monitor4.SpmTracker;
import app.monitor4.TrackablePage;
import app.session2.ConfigHolder;
import app.session2.CurrentUserName;
import activity.PageSpmTracker;

import page.PageHost;

public class AlgBaseFragment extends BaseFragment implements PageHost, TrackablePage {

    /**
     * Public and filled in lazily, so outside code may read null here until the first resume,
     * pause or destroy callback; code in this class goes through the getter instead.
     */
    public LifecycleDispatcher lifecycleTracker;
    public VisibilityTracker visibilityHelper;
    public final ConfigHolder pageDelegate =new ConfigHolder();

    /**
     * Builds the dispatcher on the first call and returns that same instance afterwards, so
     * resume, pause and destroy all reach one object.
     */
    private LifecycleDispatcher getLifecycleTracker() {
        if (lifecycleTracker == null) {
            lifecycleTracker = new LifecycleDispatcher();
        }
        return lifecycleTracker;
    }

    private VisibilityTracker getVisibilityHelper() {
        if (visibilityHelper == null) {
            visibilityHelper = new VisibilityTracker(this);
        }
        return visibilityHelper;
    }

    @Override
    public String getPageName() {
        return pageDelegate.getCachedValue();
    }

    @Override
    public String getPageId() {
        return CurrentUserName.getUserName();
    }

    @Override
    public SpmTracker getSpmTracker(){
        return pageDelegate.getHelper(this);
    }

    /**
     * True only while an activity is attached and not finishing, and the fragment is neither being
     * removed nor detached; during a removal transaction this is false even though getActivity()
     * still returns an activity.
     */
    public boolean isActive() {
        Activity activity = getActivity();
        return activity != null && !activity.isFinishing() && !isRemoving() && !isDetached();
    }

    @Override
    public VisibilityLifecycle getVisibilityLifecycle() {
        return getVisibilityHelper().getVisibilityLifecycle();
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // setUserVisibleHint can run before onCreate, in which case the getter has already built
        // the tracker and this call reuses it.
        getVisibilityHelper().observeLifecycle(this);

        PageSpmTracker.trackFragment(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        getLifecycleTracker().destroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        getVisibilityHelper().onHiddenChanged(this, hidden);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Recorded before super runs, so the selection is tracked even when the superclass
        // consumes the item.
        PageSpmTracker.trackMenuItem(item, this);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        getLifecycleTracker().pauseAll();
    }

    @Override
    public void onResume() {
        super.onResume();
        getLifecycleTracker().resumeAll();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        getVisibilityHelper().setUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    public void startActivity(Intent intent) {
        // Tracked before the launch, so the intent is recorded even if super.startActivity throws.
        PageSpmTracker.trackIntent(intent, this);
        super.startActivity(intent);
    }

    @Override
    public Activity getActivity2() {
        return getActivity();
    }

    @Override
    public void recycle() {
        pageDelegate.loadValue();
    }

    @Override
    public boolean isFinished() {
        return PageVisibility.isPageExcluded(this);
    }


    @Override
    public Map<String, String> getPageParams() {
        // Always null; callers must handle a missing parameter map.
        return null;
    }

    @Override
    public String getPageSpm() {
        return PageUtils.getDefaultSpm(this);
    }

    @Override
    public String getPageUrl() {
        return null;
    }

    @Override
    public boolean isValid() {
        // Returns false regardless of the fragment's state.
        return false;
    }

    @Override
    public boolean isTrackable() {
        return PageUtils.isValidPage(this);
    }
}
