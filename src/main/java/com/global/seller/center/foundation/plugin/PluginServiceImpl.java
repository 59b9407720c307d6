package com.global.seller.center.foundation.plugin;

import android.content.Context;

import com.global.seller.center.foundation.plugin.offline.OfflinePackageManager;
import com.global.seller.center.foundation.router.service.plugin.IPluginService;

/**
 * The plug-in platform's service that the other version's login pages look up: their plug-in
 * pages (the registration start, the secure captcha) open through the platform's QAPInstance.
 */
public class PluginServiceImpl implements IPluginService {

    @Override
    public void openQapPageNoUser(Context context, String appKey, String url) {
        QAPInstance.getInstance().openQapPage(context, appKey, url);
    }

    /**
     * Before sign-in: the offline packages' manager asks for the signed-in seller's plug-ins only,
     * so the pages before sign-in load from their server.
     */
    @Override
    public void loadNoUserOfflinePackage() {
    }

    /** The signed-in seller's plug-in packages, through the offline packages' manager. */
    @Override
    public void loadOfflinePackage() {
        OfflinePackageManager.getInstance().loadOfflinePackages();
    }

    @Override
    public void openCommonUrlPage(Context context, String url, boolean showTitle, String title, boolean needLogin) {
        QAPInstance.getInstance().openCommonUrlPageDeferred(context, url, showTitle, title, true);
    }
}
