package com.global.seller.center.foundation.router.service.plugin;

import android.content.Context;

/** The plug-in platform's service: opens a plug-in's page (its app key and url) for a visitor who isn't signed in. */
public interface IPluginService {
    void openQapPageNoUser(Context context, String appKey, String url);
}
