/*
 * Dispatches an incoming VIEW intent by its URI path to one fixed in-app destination. The
 * destination is either a web page opened through QAPInstance or a route started through Dragon
 * navigation. Unknown paths, missing data or other actions open nothing. The activity finishes in
 * every case, so it never stays on screen.
 */
package com.sc.lazada.app.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import base.shared.app.core.util.log.LogUtil;
import com.global.seller.center.middleware.kit.utils.AppRuntimeUtils;

import com.global.seller.center.foundation.plugin.QAPInstance;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;

/**
 * Forwards incoming deep links to the matching in-app page and closes itself.
 */
public class DeepLinkEntryActivity extends Activity {
    
    private static final String TAG = DeepLinkEntryActivity.class.getSimpleName();

    /**
     * Host that an openH5Page target must equal, or sit under as a subdomain.
     */
    private static final String PORTAL_DOMAIN = "shop-portal.example";
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String action = getIntent().getAction();
        Uri data = getIntent().getData();
        
        String path;
        // Only ACTION_VIEW intents with a data URI are examined; all others fall straight through
        // to finish.
        if (Intent.ACTION_VIEW.equals(action) && data != null) {
            path = data.getPath();
            LogUtil.debug(TAG, "path = " + path);
            if (!TextUtils.isEmpty(path)) {
                switch (path) {
                    case "/m/deeplink/lazadaseller/livemonitor/datawar":
                        // Each branch launches from the foreground activity reported by
                        // AppRuntimeUtils rather than from this short-lived activity.
                        QAPInstance.getInstance().openPage(AppRuntimeUtils.getCurrentActivity(),
                                "https://m.shop-portal.example/m/ba?navbar=%7B%22visible%22%3A+false%7D#/overview/homepage");
                        break;
                    case "/m/deeplink/lazadaseller/feed/content-generator":
                        Dragon.navigation(AppRuntimeUtils.getCurrentActivity(),
                                NavUri.get().url("lazadaseller://com.sc.lazada/feed/feedmain")).start();
                        break;
                    case "/m/deeplink/lazadaseller/freeshipping/list":
                        Dragon.navigation(AppRuntimeUtils.getCurrentActivity(),
                                NavUri.get().url("lazadaseller://com.sc.lazada/flutter?route=free_shipping")).start();
                        break;
                    case "/m/deeplink/lazadaseller/chat/imwindow":
                        Dragon.navigation(AppRuntimeUtils.getCurrentActivity(),
                                NavUri.get().url("lazadaseller://com.sc.lazada/main?gotomessagetab=true")).start();
                        break;
                    case "/m/deeplink/lazadaseller/openH5Page":
                        // The target page comes from the url query parameter.
                        String url = data.getQueryParameter("url");
                        // Only a page of the seller portal opens in the in-app web container.
                        Uri page = TextUtils.isEmpty(url) ? null : Uri.parse(url);
                        // A URL carrying user info yields a null host here, so it is rejected
                        // along with a missing or hostless url.
                        String host = page == null || page.getUserInfo() != null ? null : page.getHost();
                        // Requires https and a host that equals PORTAL_DOMAIN or ends in a dot
                        // plus it. For example, "m.shop-portal.example" passes, while
                        // "xshop-portal.example" fails because the dot is part of the suffix test.
                        // A failed check opens nothing.
                        if (host != null && "https".equals(page.getScheme())
                                && (host.equals(PORTAL_DOMAIN) || host.endsWith("." + PORTAL_DOMAIN))) {
                            QAPInstance.getInstance().openPage(AppRuntimeUtils.getCurrentActivity(), url);
                        }
                        break;
    
                    default:
                        break;
                }
            }
        }
        // Runs on every path, including unmatched paths and rejected urls.
        finish();
    }
}
