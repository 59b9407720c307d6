/*
 * Static helpers that change the country and language settings and automatically log in a stored
 * account. autoLogin checks the account, builds request parameters from its user id, refresh token
 * and site language, and passes them to callMtop. callMtop sends the request through NetUtil with
 * three domains for the country and with region and language headers. On a successful response,
 * the Account is updated in place from the response JSON before the listener is called.
 */
package com.global.seller.center.foundation.login;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import lib.common.base.core.biz.login.store.AccountStore;
import lib.common.base.core.biz.feature.config.ConfigManager2;
import lib.common.base.core.framework.base.cache.CacheCleaner;
import lib.common.base.core.framework.runtime.env.AppRuntimeUtils;
import lib.common.base.core.framework.mtop.MtopDomainProvider;
import lib.common.base.core.framework.i18n.country.CountryConfig;

import com.global.seller.center.foundation.login.multi_account.AccountInfo;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.foundation.session.domain.Account;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.DegradeMtopListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.common.MtopListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginEnviroment {
    /**
     * API name that autoLogin passes to callMtop.
     */
    public static final String AUTO_LOGIN_API = "mtop.lazada.lsms.user.autoLogin";

    public static void switchLanguage(String newLanguageName){
        CountryConfig.setLanguage(newLanguageName);
        ConfigManager2.getInstance().setLanguage(newLanguageName);
    }

    /**
     * Sets the country, then its site as looked up in AccountStore by the same name. It then
     * clears caches and switches the network layer to the new country.
     */
    public static void switchCountry(String newCountryName){
        CountryConfig.setCountry(newCountryName);
        CountryConfig.setSite(AccountStore.getInstance().getSite(newCountryName));
        CacheCleaner.clear();
        AppRuntimeUtils.getInstance().switchMtopCountry();
    }

    /**
     * Switches country first and language second.
     */
    public static void switchCountryAndLanguage(String newCountryName, String newLanguageName){
        switchCountry(newCountryName);
        switchLanguage(newLanguageName);
    }

    public static void autoLogin(AccountInfo accountInfo, final AutoLoginListener listener){
        // Null account info fails right away through the listener. A null listener makes every
        // outcome silent, here and below.
        if (accountInfo == null) {
            if (listener != null) {
                listener.onLoginFail("no account info!");
            }
            return;
        }
        final Account account = accountInfo.getAccount();
        final String userId = account.userId;
        String refreshToken = account.refreshToken;
        final String lang = accountInfo.getLanguageName();
        String country = accountInfo.getCountryName();
        // The site language comes from the country's region id and is sent as the lang parameter,
        // while the request header uses the language name from accountInfo.
        String site = CountryConfig.getSiteLanguage(CountryConfig.getRegionId(country));

        // An empty or null user id or refresh token fails without any network call.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(refreshToken)) {

            if (listener != null) {
                listener.onLoginFail("invalid account info!");
            }
            return;
        }
        Map<String,String> params = new HashMap<>();
        params.put("u", userId);
        params.put("t", refreshToken);
        params.put("lang", site);

        // On success the account is updated before onLoginSuccess receives the same accountInfo;
        // on error the listener gets the ret string.
        callMtop(AUTO_LOGIN_API, country, lang, params, new DegradeMtopListener() {
            @Override
            public void onResponseSuccess(String api, String v, JSONObject data) {
                applyLoginResponse(account, data);
                if (listener != null) {
                    listener.onLoginSuccess(accountInfo);
                }
            }

            @Override
            public void onResponseError(String api, String ret, JSONObject data) {
                if (listener != null) {
                    listener.onLoginFail(ret);
                }
            }
        });
    }

    public static void callMtop(String api, String country, String lang, Map<String, String> params, MtopListener listener){
        MtopDomainProvider provider = new MtopDomainProvider();
        // Domains for indices 0, 1 and 2 of this country, handed to NetUtil.request in that order.
        String[] domains = {
                provider.getMtopDomain(0, country),
                provider.getMtopDomain(1, country),
                provider.getMtopDomain(2, country)
        };
        Map<String, String> headers = new HashMap<>();
        String loc = CountryConfig.getRegionId(country);
        String lan = CountryConfig.getLanguageCode(country, lang);
        // Both headers come from the country argument, and the language code also uses lang, so
        // they can differ from the global CountryConfig settings.
        headers.put("x-i18n-regionID", loc);
        headers.put("x-i18n-language", lan);
        NetUtil.request(domains, api, params, headers, listener);
    }

    public static void applyLoginResponse(Account account, JSONObject data){
        updateAccountFromResponse(account, data);
    }

    /**
     * Each part applies only when its key is present. A module array replaces account.module, with
     * empty entries skipped; for example ["a","","b"] gives [a, b]. A phone key, even with an
     * empty value, sets needBinddingPhone to true. Missing expiry times reach
     * LoginModule.updateTokenExpireTime as 0, and sid is overwritten only when it is non-empty.
     */
    private static void updateAccountFromResponse(Account account, JSONObject data) {
        if (data == null) {
            return;
        }
        JSONArray multiModules = data.optJSONArray("module");
        if (multiModules != null) {
            List<String> modules = new ArrayList<>();
            int size = multiModules.length();
            for (int i = 0; i < size; i++) {
                String module = multiModules.optString(i);
                if (!TextUtils.isEmpty(module)) {
                    modules.add(module);
                }
            }
            account.module = modules;
        }
        if (data.has("phone")) {
            account.phone = data.optString("phone");
            account.needBinddingPhone = true;
        }
        if (data.has("isMaster")) {
            account.isMaster = data.optInt("isMaster");
        }
        long sessionExpireTime = data.optLong("sessionExpireTime");
        long tokenExpireTime = data.optLong("tokenExpireTime");
        LoginModule.updateTokenExpireTime(account, sessionExpireTime, tokenExpireTime);
        String sid = data.optString("sid");
        if (!TextUtils.isEmpty(sid)) {
            account.sid = sid;
        }
    }
    /**
     * Result callback for autoLogin; onLoginFail receives either a local message or the server's
     * ret string.
     */
    public interface AutoLoginListener{
        void onLoginSuccess(@NonNull AccountInfo accountInfo);
        void onLoginFail(String msg);
    }

}
