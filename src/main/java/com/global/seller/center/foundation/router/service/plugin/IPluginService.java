package com.global.seller.center.foundation.router.service.plugin;

import android.content.Context;

/** The plug-in platform's service: opens a plug-in's page (its app key and url) for a visitor who isn't signed in. */
public interface IPluginService {
    void openQapPageNoUser(Context context, String appKey, String url);

    /** Loads the plug-ins' offline package that pages for a visitor who isn't signed in use. */
    void loadNoUserOfflinePackage();

    /** Loads again the offline package of the signed-in seller's plug-ins. */
    void loadOfflinePackage();

    /** Opens a web page in the plug-in platform's container. */
    void openCommonUrlPage(Context context, String url, boolean showTitle, String title, boolean needLogin);
}
