/*
 * Declares the share service reached through the router. It picks a publish page, fetches a token,
 * offers a menu entry and shares a URL. onCreate, onDestory and onActivityResult take host
 * lifecycle events, so a host screen forwards those events here around its share calls.
 */
package com.global.seller.center.foundation.router.service.share;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.global.seller.center.foundation.router.service.ServiceResultListener;
import com.global.seller.center.middleware.ui.setting.SettingsMenu;

public interface IShareService extends IProvider {

    void choosePublishPage(final Context context, int tag);
    String getChoosedPageName();
    void setChoosedPage(Object page);
    void getTokenFromServer();
    SettingsMenu getFacebookSettingMenu(Context context, int shareTag);
    void shareUrl(Context mContext, String trackPageId, int type, String orgId, String logo, String title, String desc);
    void onDestory(String trackPageId);
    void onCreate(Context mContext, String sisCookie, ServiceResultListener listener);
    /**
     * The host forwards its activity results here; requestKey comes in front of the usual request
     * code, result code and Intent.
     */
    void onActivityResult(String requestKey, int requestCode, int resultCode, @Nullable Intent data);
}
