/*
 * Stand-in for the seller-center framework's session helper (the other app version's framework,
 * which no file holds): the plug-in space of the session, the platform's default space; the
 * session's cookies, those that the session service keeps; a new language for the app's resources.
 */
package lib.center.app.core.foundation.common;

import android.content.Context;

import com.taobao.qianniu.qap.plugin.QAPSpace;

import java.util.List;

import lib.foundation.shared.core.base.env.runtime.AppRuntimeUtils;
import lib.login.sdk.core.LocaleHelper;

public class SessionUtils {
    public static String getSpaceId() {
        return QAPSpace.DEFAULT.getSpaceId();
    }

    public static List<String> getSession() {
        return AppRuntimeUtils.getSessionInfo().getCookies();
    }

    public static void updateLanguage(Context context, String language) {
        LocaleHelper.setLanguage(context, language);
    }
}
