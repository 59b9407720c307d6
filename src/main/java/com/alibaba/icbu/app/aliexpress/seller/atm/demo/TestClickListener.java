package com.alibaba.icbu.app.aliexpress.seller.atm.demo;

import android.view.View;

import com.alibaba.icbu.app.aliexpress.seller.R;

/** The talking bar's test button: hides the smiley pages and their dots, or shows them again. */
class TestClickListener implements View.OnClickListener {
    private final TalkingBarActivity activity;

    TestClickListener(TalkingBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        View scroller = activity.findViewById(R.id.smily_scroller);
        int visibility = scroller.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
        scroller.setVisibility(visibility);
        activity.findViewById(R.id.scrollerControl).setVisibility(visibility);
    }
}
