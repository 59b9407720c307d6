/*
 * Ties web cookies and the session language to account events. On login it copies the current
 * session into the web cookie store. On logout it clears every cookie in the platform
 * CookieManager, not only the session ones. On a language switch it writes the new language into
 * the session through the application context. Each handler runs the base class handler first.
 */
package com.global.seller.center.foundation.plugin;

import android.webkit.CookieManager;

import lib.center.app.core.foundation.bundle.base.BaseBundle;
import lib.center.app.core.foundation.common.SessionUtils;
import lib.center.app.core.framework.config.runtime.AppRuntimeUtils;

import com.global.seller.center.foundation.plugin.bridge.LZCookieManager;

public class PluginBundle extends BaseBundle {


    @Override
    public String getName() {
        return "PluginBundle";
    }

    @Override
    public void attachBaseContext() {

    }

    @Override
    public void onAppCreate() {

    }

    @Override
    public void onLogin(String accountId) {
        super.onLogin(accountId);
        LZCookieManager.setCookies(SessionUtils.getSession());
    }

    @Override
    public void onLogout(String userId) {
        super.onLogout(userId);
        CookieManager.getInstance().removeAllCookie();
    }
    @Override
    public void onSwitchLanguage(String language) {
        super.onSwitchLanguage(language);
        SessionUtils.updateLanguage(AppRuntimeUtils.getApplicationContext(), language);
    }


}
