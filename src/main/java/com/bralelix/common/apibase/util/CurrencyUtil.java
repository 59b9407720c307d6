/*
 * Supplies the app currency code and adds currency, language and app-origin query parameters to
 * page urls. The currency and language come from providers installed through static setters here
 * and in LanguageUtil, with fixed defaults until one is set.
 */
package com.bralelix.common.apibase.util;

import android.content.Context;
import android.net.Uri;

import com.bralelix.service.utils.Logger2;
import com.bralelix.service.utils.StringUtils;

public class CurrencyUtil {
    /**
     * Shared by the whole process; null until setAppCurrencyManager runs, and replacing it changes
     * every later lookup.
     */
    private static CurrencyInterface mCurrencyManager;

    public static String getAppCurrencyCode() {
        if (mCurrencyManager != null) {
            return mCurrencyManager.getAppCurrencyCode();
        }
        // Default used while no provider is installed.
        return "USD";
    }

    public static String getHtmlUrlForCurrency(String url){
        StringBuffer sb = new StringBuffer();

        if(!StringUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if(uri != null) {
                String host = uri.getHost();
                // Urls on these hosts are returned unchanged, before any logging.
                if(host != null && (
                        "gw.api.marketplace.example".equals(host)
                                || "intl.alipay.com".equals(host)
                                || "iopen.alipay.com".equals(host)
                                || "ilogin.alipay.com".equals(host)
                                || "global-qk.alipay.com".equals(host))
                ){
                    return url;
                }
            }
            String hash = "";
            String noHashUrl = url;
            // The fragment is split off so the parameters land in the query, then added back at
            // the end; a '#' at index 0 is not split.
            int index = url.indexOf("#");
            if (index > 0) {
                hash = url.substring(index);
                noHashUrl = url.substring(0, index);
            }
            sb.append(noHashUrl);

            // Everything is skipped only when all three markers are already present; otherwise
            // each missing one is appended separately.
            if (sb.indexOf("_currency=") != -1 && sb.indexOf("_lang=") != -1 && sb.indexOf("fromApp") != -1) {
                //sb already has those params
            } else {
                // With no providers set, a url ending in ?id=5#top gets '&' here, then
                // _currency=USD, &_lang=en_US and &fromApp=true, before #top.
                if (noHashUrl.indexOf("?") == -1) {
                    sb.append("?");
                } else {
                    if (!sb.toString().endsWith("&")) {
                        sb.append("&");
                    }
                }

                if (sb.indexOf("_currency=") == -1) {
                    sb.append("_currency=");
                    sb.append(CurrencyUtil.getAppCurrencyCode());
                }

                if (sb.indexOf("_lang=") == -1) {
                    if (!sb.toString().endsWith("&")) {
                        sb.append("&");
                    }
                    sb.append("_lang=");
                    sb.append(LanguageUtil.getAppLanguage());
                }

                if (sb.indexOf("fromApp=true") == -1) {
                    if (!sb.toString().endsWith("&")) {
                        sb.append("&");
                    }
                    sb.append("fromApp=true");
                }
            }


            sb.append(hash);
        }
        Logger2.info("HtmlUrl", sb.toString());
        return sb.toString();
    }

    public static void setAppCurrencyManager(CurrencyInterface manager) {
        mCurrencyManager = manager;
    }

    /**
     * The context is ignored.
     */
    public static String getAppCurrencyCode(Context context) {
        return getAppCurrencyCode();
    }

    public interface CurrencyInterface{
        String getAppCurrencyCode();
    }
}
