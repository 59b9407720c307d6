/*
 * Stand-in for the seller-center framework's sign-in cookie helper (the maker's framework, not
 * served): the cookies that the sign-in hands out go to the web view's cookie store
 * (LZCookieManager), and clearing drops them all.
 */
package base.seller.center.foundation.login.util;

import com.global.seller.center.foundation.plugin.bridge.LZCookieManager;

import java.util.Collections;

public class CookieUtil {
    public static void saveCookie(String cookies) {
        LZCookieManager.setCookies(Collections.singletonList(cookies));
    }

    public static void clearAll() {
        LZCookieManager.clearAllCookies();
    }
}
