package com.alibaba.icbu.app.aliexpress.seller.atm.demo;

import android.view.View;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.mobileim.channel.util.CrashRecorder;

/** Shows the IM channel's last crash as its native part recorded it, or that none is kept. */
class ErrTraceClickListener implements View.OnClickListener {
    private final AtmActions activity;

    ErrTraceClickListener(AtmActions activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String crash = CrashRecorder.lastCrash(activity);
        activity.postMessage(crash == null ? activity.getString(R.string.atm_demo_no_crash) : crash);
    }
}
