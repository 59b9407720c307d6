package com.bralelix.framework;

import com.bralelix.service.app.BaseActivity;

/**
 * The app's base activity, the counterpart of AlgBaseFragment: a BaseActivity that names its page
 * for the app's tracking.
 */
public class AlgBaseActivity extends BaseActivity {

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
}
