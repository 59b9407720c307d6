/*
 * For a bridge URL with action register, it closes the web page and opens the native registration
 * page with an empty RegistParam; other URLs go to next.handle.
 */
package com.ali.user.mobile.chain;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.model.RegistParam;
import com.ali.user.mobile.service.NavigatorService;
import com.ali.user.mobile.service.ServiceFactory;
import com.ali.user.mobile.utils.BundleUtil;

public class RegisterNode extends WebNode {

    @Override
    public boolean handle(Activity webActivity, String title, String url,
                          WebNode next) {

        Uri loginUri = Uri.parse(url);
        Bundle bundle = BundleUtil.serialBundle(loginUri.getQuery());

        String action = bundle.getString("action");
        String _ap_action = bundle.getString("_ap_action");

        // A non-empty _ap_action overrides action.
        if (!TextUtils.isEmpty(_ap_action)) {
            action = _ap_action;
        }

        if (WebChain.checkWebviewBridge(url) && ("register".equals(action))) {
            UserTrackAdapter.sendUT(title, "RegH5_Register");
            // finish runs before openRegisterPage, which still receives this activity, and no
            // query value is passed on.
            webActivity.finish();
            ServiceFactory.getService(NavigatorService.class).openRegisterPage(webActivity, new RegistParam());
            return true;
        }
        return next.handle(webActivity, title, url, next);
    }

}
