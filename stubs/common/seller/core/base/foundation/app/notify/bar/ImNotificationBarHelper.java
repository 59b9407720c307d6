/*
 * Stand-in for the seller-center framework's chat notice bar (the maker's framework, not served): the
 * resident bar of unread chats is not here, so it is never available; the user's choice is kept in the
 * app's preferences and tracked.
 */
package common.seller.core.base.foundation.app.notify.bar;

import android.content.Context;

import app.runtime.global.AppGlobals;
import lib.app.shared.core.middleware.track.TrackUtils;

public class ImNotificationBarHelper {
    private static final String PREFERENCES = "im_notification_bar";

    public static boolean isAvailable() {
        return false;
    }

    public static boolean isEnabled() {
        return "1".equals(AppGlobals.application.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString("setting", "0"));
    }

    public static void saveSetting(String setting) {
        AppGlobals.application.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString("setting", setting).apply();
    }

    public static void enable(Context context) {
    }

    public static void disable(Context context) {
    }

    public static void trackSetting(String setting) {
        TrackUtils.click("Page_notification", "im_notification_bar_" + setting);
    }
}
