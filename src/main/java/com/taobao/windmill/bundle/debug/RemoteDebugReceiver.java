/*
 * Reloads the held WMLActivity's current app on every broadcast it receives, without reading the
 * intent.
 */
package com.taobao.windmill.bundle.debug;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taobao.windmill.bundle.WML;
import com.taobao.windmill.bundle.WMLActivity;
import com.taobao.windmill.service.IWMLRouterService;

public class RemoteDebugReceiver extends BroadcastReceiver {

    private String mAppId = "";
    private String mOrgUrl = "";
    private WMLActivity mActivity;

    public RemoteDebugReceiver(String appId, String orgUrl,WMLActivity activity){
        mAppId = appId;
        mOrgUrl = orgUrl;
        mActivity =activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        IWMLRouterService routerService = WML.getInstance().getService(IWMLRouterService.class);
        // The reload is skipped when no activity was supplied.
        if (mActivity != null) {
            mActivity.reloadCurrentApp();
        }
    }

}
