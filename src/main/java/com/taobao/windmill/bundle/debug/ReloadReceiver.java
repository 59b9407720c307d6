/*
 * Reloads the current mini app in the given WMLActivity when a broadcast's "appId" extra matches
 * the app id given at construction.
 */
package com.taobao.windmill.bundle.debug;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.taobao.windmill.bundle.WML;
import com.taobao.windmill.bundle.WMLActivity;
import com.taobao.windmill.service.IWMLRouterService;

public class ReloadReceiver extends BroadcastReceiver {

    private String mAppId = "";
    private String mOrgUrl = "";
    private WMLActivity mActivity;

    public ReloadReceiver(String appId , String orgUrl,WMLActivity activity){
        mAppId = appId;
        mOrgUrl = orgUrl;
        mActivity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String reloadId = intent.getStringExtra("appId");
        // TextUtils.equals treats two nulls as equal, so a missing extra matches when the stored
        // id is null. Any other mismatch is ignored.
        if (TextUtils.equals(reloadId,mAppId)) {
            IWMLRouterService routerService = WML.getInstance().getService(IWMLRouterService.class);
            // A null activity makes a matching broadcast do nothing.
            if (mActivity != null) {
                mActivity.reloadCurrentApp();
            }
        }
    }

}
