/*
 * Hosts the tutorial screen: it inflates its layout, names the page "tutorial", and records page
 * start on resume and page end on pause for session tracking.
 */
package com.sc.lazada.app.activity.tutorial;

import android.os.Bundle;

import androidx.annotation.Nullable;

import lib.app.shell.main.R;
import lib.app.shell.main.ui.tracking.TrackingKeys;
import lib.foundation.shared.core.base.track.SessionUtil;

import com.global.seller.center.middleware.ui.base.AbsBaseActivity;

public class TutorialActivity extends AbsBaseActivity {
    
    /**
     * Tells the base activity which view in tutorial_layout serves as its container.
     */
    @Override
    public int getContainerViewId() {
        return R.id.tutorial_parent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tutorial_layout);
        setupContentView();
        setPageName("tutorial");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page end uses a TrackingKeys constant, while onResume starts the page under a literal
        // key.
        SessionUtil.pageEnd(this, TrackingKeys.TUTORIAL_PAGE, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        SessionUtil.pageStart(this, "Page_tutorial");
    }
}
