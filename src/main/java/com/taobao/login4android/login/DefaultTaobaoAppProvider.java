package com.taobao.login4android.login;

import java.util.Locale;

/**
 * The sign-in settings of the app: its key, name and site, and the choices that the sign-in pages
 * and the logout read. An app overrides the language and the pages' options.
 */
public class DefaultTaobaoAppProvider {
    private String appkey;
    private String appName;
    private int site;
    private boolean isTaobaoApp = true;
    private boolean accountProfileExist = true;
    private boolean removeSessionWhenLogout = true;
    private boolean showHistoryFragment = true;

    public Locale getCurrentLanguage() {
        return Locale.getDefault();
    }

    public boolean hideSslErrorPostiveBtn() {
        return false;
    }

    public boolean supportMobileLogin() {
        return true;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getSite() {
        return site;
    }

    public void setSite(int site) {
        this.site = site;
    }

    public boolean isTaobaoApp() {
        return isTaobaoApp;
    }

    public void setIsTaobaoApp(boolean isTaobaoApp) {
        this.isTaobaoApp = isTaobaoApp;
    }

    public boolean isAccountProfileExist() {
        return accountProfileExist;
    }

    public boolean isRemoveSessionWhenLogout() {
        return removeSessionWhenLogout;
    }

    public boolean isShowHistoryFragment() {
        return showHistoryFragment;
    }
}
