/*
 * Declares a component service that other modules look up through the router, supplying an
 * API-name map, a business code, setting items and two feature flags. The static apiOf helper
 * folds the lookup, the null checks and the map read into one call.
 */
package com.global.seller.center.foundation.router.service.component;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.global.seller.center.middleware.ui.setting.AsyncSettingMenuCallback;

import java.util.Map;

import app.router.RouterCore;

public interface IComponentService extends IProvider {
    String API_UPGRADE="API_UPGRADE";

    Map<String, String> getApiMap();

    String getBizCode();

    void registerSettingItem(Context context, int group_type, AsyncSettingMenuCallback callback);

    void registerIMSettingItem(Context context);

    boolean needImNotificationSetting();

    boolean needCamera();

    /** The API that the registered component names under a key; null without a component or its map. */
    static String apiOf(String key) {
        IComponentService service = RouterCore.getInstance().getService(IComponentService.class);
        // getApiMap is called twice, once for the null check and once for the read, so an
        // implementation must keep returning the same non-null map between the two calls.
        return service == null || service.getApiMap() == null ? null : service.getApiMap().get(key);
    }
}
