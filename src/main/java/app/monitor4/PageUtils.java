/*
 * Page helpers for SPM tracking: getDefaultSpm returns null and isValidPage returns true for every
 * page.
 */
package app.monitor4;

import androidx.annotation.NonNull;

public final class PageUtils {

    public static String getDefaultSpm(TrackablePage page) {
        return null;
    }

    /**
     * 页面是否需要追踪
     *
     * @param page 页面宿主
     * @return true-需要追踪
     */
    public static boolean isValidPage(@NonNull TrackablePage page) {
        return true;
    }
}
