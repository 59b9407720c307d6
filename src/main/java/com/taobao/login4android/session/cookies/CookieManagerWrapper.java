/*
 * Keeps login cookies consistent across the Android WebView CookieManager, two in-memory lists and
 * encrypted file storage, all through the single INSTANCE. Raw cookie strings are parsed by
 * LoginCookieUtils, pushed to the WebView by setCookie, collected in mCookieList or
 * mExternalCookieList, and written as encrypted fastjson JSON under two file keys. Cookies whose
 * domain equals TAOBAO_DOMAIN are also copied to each SSO domain, and the SSO domain list is kept
 * in shared preferences under ssoDomainList. recoverCookie replays stored cookies into the
 * WebView. clearCookieManager expires the known cookies, blanks both file entries and flushes the
 * CookieManager.
 */
package com.taobao.login4android.session.cookies;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.taobao.login4android.log.LoginTLogAdapter;
import com.taobao.login4android.session.SessionManager;
import com.taobao.login4android.utils.EncryptUtil;
import com.taobao.login4android.utils.FileUtils;
import com.taobao.login4android.utils.SharedPreferencesUtil;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.ArrayList;
import java.util.List;

public class CookieManagerWrapper {
    private static final String TAG = CookieManagerWrapper.class.getSimpleName();
    /**
     * The constructor is private, so every caller shares these same two cookie lists.
     */
    public static final CookieManagerWrapper INSTANCE = new CookieManagerWrapper();
    /**
     * injected cookies
     */
    private List<LoginCookie> mCookieList;
    /**
     * external H5 cookies
     */
    private List<LoginCookie> mExternalCookieList;
    /**
     * cookie storage key
     */
    private static final String COOKIE_SP_KEY = "injectCookieNew";
    /**
     * externalh5cookie storage key
     */
    private static final String EXTERNAL_H5_COOKIE_SP_KEY = "injectExternalH5Cookie";
    /**
     * Cookies whose domain equals this string exactly are the ones also set on, and expired on,
     * every SSO domain.
     */
    private static final String TAOBAO_DOMAIN = ".taobao.com";
    private static final String WEITAO_DOMAIN = ".jaeapp.com";

    private CookieManagerWrapper() {
        mCookieList = new ArrayList<LoginCookie>();
        mExternalCookieList = new ArrayList<LoginCookie>();
    }

    /**
     * clear H5 cookie
     */
    private void clearWebviewCookie(Context context, String[] ssoDomain) {
        // Collects the TAOBAO_DOMAIN cookies so they can be expired again on each SSO domain after
        // the main pass.
        List<LoginCookie> iCookies = new ArrayList<LoginCookie>();
        // With an empty list nothing is expired, not even the fixed unb and cookiej007 entries;
        // clearCookieManager reloads the list from storage before calling here.
        if (null == mCookieList || mCookieList.isEmpty()) {
            return;
        }
        // External cookies are merged into mCookieList so that one loop expires both kinds; the
        // merged list is emptied at the end.
        if (mExternalCookieList != null && mExternalCookieList.size() > 0) {
            mCookieList.addAll(mExternalCookieList);
        }
        for (int i = 0; i < mCookieList.size(); i++) {
            LoginCookie cookie = mCookieList.get(i);
            // Cookies with no domain are skipped and are not expired.
            if (TextUtils.isEmpty(cookie.domain)) {
                continue;
            }
            // Each cookie is rewritten by LoginCookieUtils.expiresCookies and then set again,
            // replacing the WebView entry that has the same name and domain.
            LoginCookieUtils.expiresCookies(cookie);
            setCookie(cookie);
            if (TextUtils.equals(cookie.domain, TAOBAO_DOMAIN)) {
                iCookies.add(cookie);
            }
        }
        /*
         * expire the .taobao.com cookies on the SSO domains too
         */
        String[] domains = ssoDomain;
        // A null argument falls back to the list saved in preferences; clearCookieManager always
        // passes null.
        if (domains == null) {
            domains = getSsoDomainList(context);
        }
        if (domains != null && domains.length > 0 && !iCookies.isEmpty()) {
            for (LoginCookie taobaoCookie : iCookies) {
                // The same cookie object is pointed at each SSO domain in turn, and its original
                // domain is restored once the loop ends.
                String orginDomin = taobaoCookie.domain;
                for (int i = 0, size = domains.length; i < size; i++) {
                    taobaoCookie.domain = domains[i];
                    LoginCookieUtils.expiresCookies(taobaoCookie);
                    setCookie(taobaoCookie);
                }
                taobaoCookie.domain = orginDomin;
            }
        }

        // These two fixed cookies are expired whether or not they appeared in the list.
        removeUTCookie();
        removeWeitaoCookie();
        if (SessionManager.isDebug()) {
            LoginTLogAdapter.v(TAG, "injectCookie cookies is null");
        }
        if (mCookieList != null) {
            // Because the list is emptied here, a later clearCookieManager call reloads it from
            // storage.
            mCookieList.clear();
        }
    }

    /**
     * clear Cookie cache
     *
     * @param context Context
     */
    public void clearCookieManager(Context context) {
        // When nothing was injected in this process, the list is rebuilt from the encrypted file
        // so stored cookies can still be expired. getCookies also refreshes mExternalCookieList
        // when its stored entry is non-empty.
        if (null == mCookieList || mCookieList.size() == 0) {
            mCookieList = getCookies(context);
        }
        // Storage is blanked only when some cookie was found; once the entry is an empty string,
        // the next getCookies call returns an empty list.
        if (null != mCookieList && !mCookieList.isEmpty()) {
            clearWebviewCookie(context, null);
            FileUtils.writeFileData(context, COOKIE_SP_KEY, "");
            FileUtils.writeFileData(context, EXTERNAL_H5_COOKIE_SP_KEY, "");
        }

        try {
            // Session cookies are dropped only when the SessionManager flag is set, whereas
            // expired cookies are always purged.
            if (SessionManager.isNeedCleanSessionCookie) {
                CookieManager.getInstance().removeSessionCookie();
            }
            CookieManager.getInstance().removeExpiredCookie();

            // From Lollipop onward, CookieManager.flush persists the changes; older releases use
            // CookieSyncManager.sync instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CookieManager.getInstance().flush();
            } else {
                CookieSyncManager.createInstance(context).sync();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * expire cookie
     */
    public void expireCookie(String name, String domain) {
        // Builds a minimal cookie with path / and an empty value, so that only the name, domain
        // and path identify the entry to expire.
        LoginCookie expCookie = new LoginCookie();
        expCookie.name = name;
        expCookie.domain = domain;
        expCookie.path = "/";
        expCookie.value = "";
        LoginCookieUtils.expiresCookies(expCookie);
        // setCookie already catches failures from CookieManager, so this catch covers what runs
        // before that call, such as getHttpDomin and toString.
        try {
            setCookie(expCookie);
        } catch (Throwable e) {
        }
    }

    /**
     * @param context It is used to read the stored cookies
     * @return List<LoginCookie>,persistent cookie
     */
    public List<LoginCookie> getCookies(Context context) {
        // Returns the persisted main cookies, or an empty list when the stored text is empty or
        // parsing yields nothing usable, so it never returns null. As a side effect, it replaces
        // mExternalCookieList whenever the external entry is non-empty and parses.
        List<LoginCookie> cookies = null;
        String mCookies = FileUtils.readFileData(context, COOKIE_SP_KEY);
        if (!TextUtils.isEmpty(mCookies)) {
            String text = EncryptUtil.decrypt(context, mCookies);
            if (SessionManager.isDebug()) {
                LoginTLogAdapter.v(TAG, "get cookie from storage");
            }

            try {
                cookies = JSON.parseArray(text, LoginCookie.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String externalCookies = FileUtils.readFileData(context, EXTERNAL_H5_COOKIE_SP_KEY);
        if (!TextUtils.isEmpty(externalCookies)) {
            String text = EncryptUtil.decrypt(context, externalCookies);
            try {
                // The in-memory external list is overwritten, including any cookies added since
                // the last save; on a parse exception the list is left as it was.
                mExternalCookieList = JSON.parseArray(text, LoginCookie.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (null == cookies) {
            return new ArrayList<LoginCookie>();
        }
        return cookies;
    }

    /**
     * Returns null when nothing, or an empty string, was saved, and callers treat that as having
     * no SSO domains. For example, a saved value of ["a.com","b.com"] yields a two-element array.
     */
    public String[] getSsoDomainList(Context context) {
        String sJsonStr = (String)SharedPreferencesUtil.getData(context, "ssoDomainList", "");
        if (!TextUtils.isEmpty(sJsonStr)) {
            JSONArray jarray = JSON.parseArray(sJsonStr);
            return (String[]) jarray.toArray(new String[0]);
        }
        return null;
    }

    /**
     * Shorthand that stores the cookies in the main list rather than the external one.
     */
    public synchronized void injectCookie(Context context, String[] mCookies, String[] httpsDomains) {
        injectCookie(context, mCookies, httpsDomains, false);
    }

    /**
     * Sets each non-empty cookie in the WebView and appends it to mCookieList; when isWebView is
     * true, the whole list is then saved under the main key. Cookies are not copied to SSO domains
     * here, and the CookieManager is not flushed.
     */
    public synchronized void injectExternalCookies(Context context, String[] cookies, boolean isWebView) {
        if (context == null || cookies == null) {
            return;
        }
        for (String cookie : cookies) {
            if (TextUtils.isEmpty(cookie)) {
                continue;
            }
            LoginCookie mCookie = LoginCookieUtils.parseCookie(cookie);
            setCookie(mCookie);
            if (null != mCookieList) {
                mCookieList.add(mCookie);
            }
        }
        if (isWebView) {
            if (null != mCookieList && !mCookieList.isEmpty()) {
                FileUtils.writeFileData(context, COOKIE_SP_KEY,
                    EncryptUtil.encrypt(context, JSON.toJSONString(mCookieList)));
            }
        }
    }

    /**
     * Replays stored cookies into the WebView and returns true only if storage held at least one
     * cookie; mCookieList itself is left unchanged.
     */
    public boolean recoverCookie(Context context) {
        // CookieSyncManager performs the final sync here regardless of API level, unlike the
        // flush-or-sync branches elsewhere.
        CookieSyncManager mCookieSyncManager = CookieSyncManager.createInstance(context);
        List<LoginCookie> iCookies = new ArrayList<LoginCookie>();
        List<LoginCookie> iImpCookieList = getCookies(context);
        if (iImpCookieList != null && iImpCookieList.size() > 0) {
            for (LoginCookie mCookie : iImpCookieList) {
                setCookie(mCookie);
                if (TextUtils.equals(mCookie.domain, TAOBAO_DOMAIN)) {
                    iCookies.add(mCookie);
                }
            }
            // Uses the same SSO fan-out as injectCookie, always taking the saved domain list since
            // no domains are passed in.
            String[] ssoDomains = getSsoDomainList(context);
            if (ssoDomains != null && ssoDomains.length > 0 && !iCookies.isEmpty()) {
                for (LoginCookie taobaoCookie : iCookies) {
                    String orginDomin = taobaoCookie.domain;
                    for (int i = 0, size = ssoDomains.length; i < size; i++) {
                        taobaoCookie.domain = ssoDomains[i];
                        if (SessionManager.isDebug()) {
                            LoginTLogAdapter.v(TAG, "add cookies to domain:" + taobaoCookie.domain + ", cookie = "
                                + taobaoCookie.name);
                        }
                        setCookie(taobaoCookie);
                    }
                    taobaoCookie.domain = orginDomin;
                }
            }
            mCookieSyncManager.sync();
            return true;
        }
        return false;
    }

    public void removeUTCookie() {
        expireCookie("unb", TAOBAO_DOMAIN);
    }

    public void removeWeitaoCookie() {
        expireCookie("cookiej007", WEITAO_DOMAIN);
    }

    public void saveSsoDomainList(Context context, String[] domainlist) {
        // A null list is saved as an empty string, which getSsoDomainList reads back as null.
        String jsoStr = "";
        if (domainlist != null) {
            jsoStr = JSON.toJSONString(domainlist);
        }
        if (SessionManager.isDebug()) {
            LoginTLogAdapter.v(TAG, "saveSsoDomainList=" + jsoStr);
        }
        SharedPreferencesUtil.saveData(context, "ssoDomainList", jsoStr);
    }

    /**
     * The URL comes from LoginCookieUtils.getHttpDomin. A failure is sent as a
     * "setCookieException" UT event carrying the cookie name and is not rethrown.
     */
    public void setCookie(LoginCookie mCookie) {
        String fullDomain = LoginCookieUtils.getHttpDomin(mCookie);
        // getHttpDomin and toString run outside the try block, so an exception from either reaches
        // the caller instead of becoming a UT event.
        String mCookieInfo = mCookie.toString();
        if (SessionManager.isDebug()) {
            LoginTLogAdapter.d(TAG, "add cookies to domain:" + fullDomain + ", cookie = " + mCookie.name);
        }
        try {
            CookieManager.getInstance().setCookie(fullDomain, mCookieInfo);
        } catch (Throwable throwable) {
            UTHitBuilders.UTCustomHitBuilder utCustomHitBuilder = new UTHitBuilders.UTCustomHitBuilder(
                "setCookieException");
            utCustomHitBuilder.setProperty("cookie", mCookie.name);
            UTAnalytics.getInstance().getDefaultTracker().send(utCustomHitBuilder.build());
        }
    }

    /**
     * Inject cookie to webview.
     *
     * @param context  Context
     * @param mCookies The cookie you want add to Webview
     */
    synchronized public void injectCookie(Context context, String[] mCookies, String[] httpsDomains,
                                          boolean isExternalH5Cookie) {
        // A null context or a null cookie array makes this a no-op: nothing is set, saved or
        // flushed.
        if (context == null || mCookies == null) {
            return;
        }
        if (SessionManager.isDebug()) {
            LoginTLogAdapter.v(TAG, "injectCookie cookies != null");
        }

        // Gathers the parsed TAOBAO_DOMAIN cookies for the SSO fan-out further down.
        List<LoginCookie> iCookies = new ArrayList<LoginCookie>();
        for (String cookie : mCookies) {

            if (TextUtils.isEmpty(cookie)) {
                continue;
            }
            LoginCookie mCookie = LoginCookieUtils.parseCookie(cookie);
            setCookie(mCookie);
            if (TextUtils.equals(mCookie.domain, TAOBAO_DOMAIN)) {
                iCookies.add(mCookie);
            }
            // External cookies go only to mExternalCookieList, because the continue skips
            // mCookieList; if that list were null, the cookie would fall through to mCookieList.
            if (isExternalH5Cookie) {
                if (null != mExternalCookieList) {
                    mExternalCookieList.add(mCookie);
                    continue;
                }
            }
            if (null != mCookieList) {
                mCookieList.add(mCookie);
            }
        }

        // An explicit domain list takes precedence; null falls back to the saved list.
        String[] domainlist = httpsDomains;
        if (domainlist == null) {
            domainlist = getSsoDomainList(context);
        }

        if (domainlist != null && domainlist.length > 0 && !iCookies.isEmpty()) {

            for (LoginCookie taobaoCookie : iCookies) {
                // Each TAOBAO_DOMAIN cookie is the same object held in the in-memory list, so its
                // domain is set to each SSO domain in turn and restored before the list is
                // serialized. For example, domains [x, y] produce three WebView entries, on
                // TAOBAO_DOMAIN, x and y, while the stored copy keeps TAOBAO_DOMAIN.
                String orginDomin = taobaoCookie.domain;
                for (int i = 0, size = domainlist.length; i < size; i++) {
                    taobaoCookie.domain = domainlist[i];
                    setCookie(taobaoCookie);
                }
                taobaoCookie.domain = orginDomin;
            }
        }

        // The list is saved on every call, so the latest one becomes the fallback for later
        // injections, recoverCookie and clearing; a null list is saved as an empty string.
        saveSsoDomainList(context, domainlist);

        // The WebView cookies are flushed before the encrypted file is written.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager.createInstance(context).sync();
        }

        // An external injection saves only the external list and returns, leaving the main file
        // untouched; if the external list is empty, control falls through and the main list is
        // saved.
        if (isExternalH5Cookie) {
            if (null != mExternalCookieList && !mExternalCookieList.isEmpty()) {
                FileUtils.writeFileData(
                    context, EXTERNAL_H5_COOKIE_SP_KEY,
                    EncryptUtil.encrypt(context, JSON.toJSONString(mExternalCookieList)));
                return;
            }
        }
        // The whole accumulated list is written as encrypted JSON, replacing the previous file
        // content.
        if (null != mCookieList && !mCookieList.isEmpty()) {
            FileUtils.writeFileData(
                context, COOKIE_SP_KEY, EncryptUtil.encrypt(context, JSON.toJSONString(mCookieList)));
        }

    }
}
