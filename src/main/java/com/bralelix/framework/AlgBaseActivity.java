package com.bralelix.framework;

import android.app.Activity;

import com.bralelix.service.app.BaseActivity;

import java.util.Map;

import app.monitor4.PageUtils;
import app.monitor4.PageVisibility;
import app.monitor4.SpmTracker;
import app.monitor4.TrackablePage;
import app.session2.ConfigHolder;
import app.session2.CurrentUserName;

/**
 * The app's base activity, the counterpart of AlgBaseFragment: a BaseActivity that names its page
 * for the app's tracking, with the page's spm tracker.
 */
public class AlgBaseActivity extends BaseActivity implements TrackablePage {

    public final ConfigHolder pageDelegate = new ConfigHolder();

    /** The page's name: the activity's own class name, unless a subclass names it. */
    public String getPageName() {
        return getClass().getSimpleName();
    }

    /** Whether the page reports its views to the app's tracking; off unless a subclass asks. */
    public boolean needTrack() {
        return false;
    }

    /** The name of the page's list for the tracking, none by default. */
    public String getListPageName() {
        return null;
    }

    @Override
    public String getPageId() {
        return CurrentUserName.getUserName();
    }

    @Override
    public SpmTracker getSpmTracker() {
        return pageDelegate.getHelper(this);
    }

    @Override
    public Activity getActivity2() {
        return this;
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
        return false;
    }

    @Override
    public boolean isTrackable() {
        return PageUtils.isValidPage(this);
    }
}
