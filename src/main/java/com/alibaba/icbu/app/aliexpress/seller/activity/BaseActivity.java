package com.alibaba.icbu.app.aliexpress.seller.activity;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ut.mini.UTAnalytics;

/** The base of the app's older pages: a page names itself for tracking once it is created. */
public class BaseActivity extends AppCompatActivity {
    private boolean pageCreated;

    /** The pages' back buttons: closes the page. */
    public final View.OnClickListener helper = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /** Whether the page shows a menu of its own over its content: none of the older pages has one. */
    public boolean isMenuShowing() {
        return false;
    }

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
