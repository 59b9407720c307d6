/*
 * Stand-in for the seller-center framework's session helper (the other app version's framework,
 * which no file holds): the plug-in space of the session, the platform's default space; the session's
 * cookies (the session service's); the session's language, kept as the app's.
 */
package lib.center.app.core.foundation.common;

import android.content.Context;

import com.taobao.qianniu.qap.plugin.QAPSpace;

import java.util.List;

import app.language.SellerLanguageManager;
import lib.foundation.shared.core.base.env.runtime.AppRuntimeUtils;

public class SessionUtils {
    public static String getSpaceId() {
        return QAPSpace.DEFAULT.getSpaceId();
    }

    public static List<String> getSession() {
        return AppRuntimeUtils.getSessionInfo().getCookies();
    }

    public static void updateLanguage(Context context, String language) {
        if (language != null) {
            SellerLanguageManager.getInstance().setAppLanguage(language);
        }
    }
}
