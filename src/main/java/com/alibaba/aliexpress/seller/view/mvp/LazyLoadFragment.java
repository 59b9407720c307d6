/*
 * Fragment that delays its data fetch until it is both visible to the user and its activity has
 * been created. Each of those events calls loadIfNeeded, so whichever comes last triggers
 * onFetchData. After a fetch, the dataLoaded flag blocks repeats unless a forced load is
 * requested.
 */
package com.alibaba.aliexpress.seller.view.mvp;

import android.os.Bundle;

import androidx.annotation.Nullable;

public class LazyLoadFragment extends AeBaseFragment {
    public boolean activityCreated;
    public boolean dataLoaded;
    private boolean forceRefresh;

    public LazyLoadFragment() {
    }

    private boolean shouldLoad(boolean force) {
        // Example: visible, activity created and already loaded gives false, unless force or a
        // pending forceRefresh is true.
        return this.getUserVisibleHint() && this.activityCreated && (!this.dataLoaded || force || forceRefresh);
    }

    public boolean isLoadedAndVisible() {
        return this.getUserVisibleHint() && this.activityCreated && this.dataLoaded;
    }

    public boolean loadIfNeeded() {
        return this.tryLoad(false);
    }

    public boolean tryLoad(boolean force) {
        if (this.shouldLoad(force)) {
            this.onFetchData();
            this.dataLoaded = true;
            this.forceRefresh = false;

            return true;
        } else {
            return false;
        }
    }

    /**
     * If the fragment is not ready yet, the flag stays set, so the next visibility or creation
     * event still reloads.
     */
    public void forceLoad() {
        this.forceRefresh = true;
        this.loadIfNeeded();
    }

    public void onFetchData() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.activityCreated = true;
        this.loadIfNeeded();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.loadIfNeeded();
    }
}
