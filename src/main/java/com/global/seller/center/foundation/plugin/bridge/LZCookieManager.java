/*
 * Turns cookie strings written as a quoted key/value object into the "name=value; path=..." form
 * that Android's CookieManager accepts, and installs a batch of them. setCookies either hands the
 * whole list to the static interceptor, when one is set, or clears the WebView cookie store. It
 * then parses each entry with parseCookie, sets it under its parsed domain and persists the store.
 * The interceptor is the only shared state and is replaced through setRejectCookieIntercept.
 */
package com.global.seller.center.foundation.plugin.bridge;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import lib.seller.app.core.foundation.common.runtime.AppRuntimeUtils;
import lib.seller.app.core.foundation.log.LogUtil;

import com.global.seller.center.middleware.log.LZDLogBase;

import java.util.List;

public class LZCookieManager {

    /**
     * When non-null, setCookies passes every list here and touches no cookies itself.
     */
    private static RejectCookieIntercept interceptor;

    public static void clearAllCookies() {
        CookieManager.getInstance().removeAllCookie();
        CookieManager.getInstance().removeSessionCookie();
    }

    /**
     * Input shorter than two characters throws from substring, and null throws too; an entry
     * missing a name:value pair throws the checked Exception instead.
     */
    public static ParsedCookie parseCookie(String cookieStr) throws Exception {
        cookieStr = cookieStr.substring(1, cookieStr.length() - 1);

        // Splits only on commas followed by a key and colon or by a bare secure/httponly flag, so
        // commas inside values survive; "name":"a","value":"b,c","secure" yields three parts, and
        // the value stays b,c.
        String[] cookieAttr = cookieStr.split("(?i),(?=\\s*\"?(?:[\\w-]+\"?\\s*:|(?:secure|httponly)\"?\\s*(?:,|$)))");

        String[] cookieNameAndValue = cookieAttr[0].split(":", 2);

        if (cookieNameAndValue.length != 2) {
            throw new Exception("Invalid cookie: missing name and value.");
        }

        trimQuotes(cookieNameAndValue[1].trim());

        ParsedCookie result = new ParsedCookie();
        String cookieName = "";
        String cookieValue = "";
        String cookiePath = "";
        boolean secure = false;
        boolean httpOnly = false;

        // The path, name and value keys are matched with case-sensitive contains, so "Path" is
        // ignored. Unknown keys that have a value are skipped, and a missing name or value leaves
        // an empty side of "=".
        for (int i = 0; i < cookieAttr.length; i++) {
            String attrName = cookieAttr[i].trim();

            String[] attrNameAndValue = attrName.split(":", 2);

            attrName = trimQuotes(attrNameAndValue[0].trim());

            if ("secure".equalsIgnoreCase(attrName)) {
                secure = isFlagSet(attrNameAndValue);
                continue;
            } else if ("httponly".equalsIgnoreCase(attrName)) {
                httpOnly = isFlagSet(attrNameAndValue);
            } else if (attrNameAndValue.length == 2) {
                String attrVal = trimQuotes(attrNameAndValue[1].trim());
                if ("expires".equalsIgnoreCase(attrName) || "max-age".equalsIgnoreCase(attrName)) {
                    // expiry attributes are not applied
                } else if ("domain".equalsIgnoreCase(attrName)) {
                    result.domain = attrVal;
                } else if (attrName.contains("path")) {
                    cookiePath = attrVal;
                } else if ("comment".equalsIgnoreCase(attrName)) {
                    continue;
                } else if (attrName.contains("name")) {
                    cookieName = attrVal;
                } else if (attrName.contains("value")) {
                    cookieValue = attrVal;
                }
            } else {
                // A key with no colon that is not a known flag rejects the whole cookie.
                throw new Exception("Invalid cookie: attribute not a flag or missing value.");
            }
        }
        //拼接CookieManager能识别的cookie串
        result.cookie = cookieName + "=" + cookieValue + "; path=" + cookiePath
                + (secure ? "; secure" : "") + (httpOnly ? "; HttpOnly" : "");

        return result;
    }

    /**
     * A bare flag counts as set; with a value, anything but "false" in any case counts, so
     * "secure":"no" is still true.
     */
    private static boolean isFlagSet(String[] attrNameAndValue) {
        return attrNameAndValue.length == 1
                || !"false".equalsIgnoreCase(trimQuotes(attrNameAndValue[1].trim()));
    }

    /**
     * Strips at most one leading and one trailing quote, so a lone quote becomes an empty string;
     * null passes through.
     */
    private static String trimQuotes(String str) {
        if (str != null && str.startsWith("\"")) {
            str = str.substring(1);
        }
        if (str != null && str.endsWith("\"")) {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    /**
     * Synchronized on the class so concurrent batches don't interleave clearing and setting. The
     * store is wiped first, so any cookie absent from the list is lost, while a cookie that fails
     * to parse is logged and skipped.
     */
    public static synchronized void setCookies(List<String> cookies) {
        if (cookies == null) {
            return;
        }

        if (interceptor != null) {
            interceptor.intercept(cookies);
            return;
        }

        CookieManager.getInstance().setAcceptCookie(true);

        clearAllCookies();

        for (String cookie : cookies) {
            try {
                ParsedCookie parsedCookie = parseCookie(cookie);
                CookieManager.getInstance().setCookie(parsedCookie.domain, parsedCookie.cookie);
            } catch (Exception e) {
                LogUtil.error(LZDLogBase.Module.QAP, e.getMessage() + "", e.getMessage());
            }
        }

        // Before Lollipop CookieSyncManager must be created before getInstance can sync; later
        // versions persist with flush.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(AppRuntimeUtils.getContext());
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }

    }

    public static void setRejectCookieIntercept(RejectCookieIntercept intercept) {
        interceptor = intercept;
    }

    public interface RejectCookieIntercept {
        void intercept(List<String> cookies);
    }

    /**
     * Only parseCookie creates these; domain stays null when the input has no domain key.
     */
    public static class ParsedCookie {
        public String domain;
        public String cookie;

        private ParsedCookie() {
        }
    }

}
