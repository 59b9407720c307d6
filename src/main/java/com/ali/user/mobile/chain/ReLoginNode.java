/*
 * For a bridge URL with action relogin or reregister, it returns the query to the caller as result
 * 259 and closes the page; other URLs go to next.handle.
 */
package com.ali.user.mobile.chain;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.utils.BundleUtil;

public class ReLoginNode extends WebNode {

    @Override
    public boolean handle(Activity webActivity, String title, String url, WebNode next) {
        Uri loginUri = Uri.parse(url);
        Bundle extras = BundleUtil.serialBundle(loginUri.getQuery());
        String action = extras.getString("action");
        String _ap_action = extras.getString("_ap_action");

        if (!TextUtils.isEmpty(_ap_action)) {
            action = _ap_action;
        }

        if (WebChain.checkWebviewBridge(url) && ("relogin".equals(action) || "reregister".equals(action))) {
            // 为进入登录页准备数据
            UserTrackAdapter.sendUT(title, "LoginH5_Relogin");
            // The raw query is added under aliusersdk_h5querystring beside its parsed values, and
            // all of them are merged into the original intent.
            extras.putString("aliusersdk_h5querystring", loginUri.getQuery());
            webActivity.setResult(259, webActivity.getIntent().putExtras(extras));
            webActivity.finish();
            return true;
        }

        return next.handle(webActivity, title, url, next);

    }

}
