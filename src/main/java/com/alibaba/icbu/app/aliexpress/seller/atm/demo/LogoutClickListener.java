package com.alibaba.icbu.app.aliexpress.seller.atm.demo;

import android.os.RemoteException;
import android.view.View;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.service.IInetIO;

/** Logs the current account out of the IM channel; without a bound IM service the page says so. */
class LogoutClickListener implements View.OnClickListener {
    private final AtmActions activity;

    LogoutClickListener(AtmActions activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        IInetIO io = IMChannel.getIInetIO();
        try {
            if (io == null) {
                activity.postMessage(activity.getString(R.string.atm_demo_no_service));
            } else {
                io.logoutCurrentAccount(IMChannel.getAppId());
            }
        } catch (RemoteException e) {
            activity.postMessage(e.toString());
        }
    }
}
