/*
 * Reads the saved keyboard height, defaulting to 240dp, and debounces clicks within 500 ms.
 */
package app.msgcenter.screen;

import com.taobao.message.kit.util.SharedPreferencesUtil;

public class InputHelper {
    public static long lastCallTime;

    public static int getKeyboardHeight(){
        return SharedPreferencesUtil.getIntSharedPreference("Preference_KeyBoardHeight", ScreenConfig.dpToPx(240));
    }

    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        long deltTime = now - lastCallTime;
        if (0 < deltTime && deltTime < 500) {
            return true;
        }
        // Only accepted calls update lastCallTime, so a burst is timed from its first tap.
        lastCallTime = now;
        return false;
    }
}
