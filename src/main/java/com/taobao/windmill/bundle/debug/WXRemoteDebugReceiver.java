/*
 * Reloads the given WMLActivity's current app whenever any broadcast arrives, and does nothing
 * when the activity is null.
 */
package com.taobao.windmill.bundle.debug;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taobao.windmill.bundle.WMLActivity;

public class WXRemoteDebugReceiver extends BroadcastReceiver {

    private WMLActivity mActivity;

    public WXRemoteDebugReceiver(WMLActivity activity){
        mActivity =activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mActivity != null) {
            mActivity.reloadCurrentApp();
        }
    }

}
