/* Stand-in for the other app version's web cookie helper (its framework, which no file holds): the signed-in session's cookies. */
package lib.seller.app.core.plugin.web;

import java.util.List;

import lib.center.app.core.foundation.common.SessionUtils;

public class CookieHelper {
    public static List<String> getCookies() {
        return SessionUtils.getSession();
    }
}
