package com.alibaba.icbu.app.aliexpress.seller.activity;

import androidx.appcompat.app.AppCompatActivity;

import com.ut.mini.UTAnalytics;

/** The base of the app's older pages: a page names itself for tracking once it is created. */
public class BaseActivity extends AppCompatActivity {
    private boolean pageCreated;

    public void createPage(String pageName) {
        UTAnalytics.getInstance().getDefaultTracker().pageAppear(this, pageName);
        pageCreated = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pageCreated) {
            UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(this);
        }
    }
}
