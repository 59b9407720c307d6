/*
 * Routes a web-view URL either to single sign-on or to the next handler. The query is parsed into
 * a Bundle, and a non-empty "_ap_action" overrides "action". Bridge-callback URLs carrying one of
 * two SSO actions start a token login for the current site and finish the activity. Any other URL
 * goes back to the chain.
 */
package com.ali.user.mobile.chain;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.login.UnifySsoLogin;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.utils.BundleUtil;

public class UnifySSONode extends WebNode {
    public boolean handle(Activity activity, String extra, String url, WebNode node) {
        boolean matched;
        Bundle bundle = BundleUtil.serialBundle(Uri.parse(url).getQuery());
        String action = bundle.getString("action");
        String apAction = bundle.getString("_ap_action");
        if (!TextUtils.isEmpty(apAction))
            action = apAction;
        if (WebChain.checkWebviewBridge(url) && (TextUtils.equals("testAccountSso", action) || TextUtils.equals("unityTrustLogin", action))) {
            matched = true;
        } else {
            matched = false;
        }
        if (matched) {
            new LoginParam();
            // The token comes straight from the URL query, so a callback without "token" passes
            // null to tokenLogin.
            UnifySsoLogin.tokenLogin(DataProviderFactory.getDataProvider().getSite(), bundle.getString("token"));
            activity.finish();
            return true;
        }
        // When called from WebChain, node is the chain itself, so this call moves on to the next
        // registered handler.
        return node.handle(activity, extra, url, node);
    }
}
