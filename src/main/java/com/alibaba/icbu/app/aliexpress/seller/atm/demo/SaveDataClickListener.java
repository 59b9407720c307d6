package com.alibaba.icbu.app.aliexpress.seller.atm.demo;

import android.view.View;

import com.alibaba.icbu.app.aliexpress.seller.R;

/** Keeps the account and password typed, which the demo page shows again when it opens. */
class SaveDataClickListener implements View.OnClickListener {
    private final AtmActions activity;

    SaveDataClickListener(AtmActions activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sellerConfig.put("atmLoginId", activity.accountIdInput.getText().toString());
        activity.sellerConfig.put("atmLoginPwd", activity.pwdInput.getText().toString());
        activity.postMessage(activity.getString(R.string.atm_demo_saved));
    }
}
