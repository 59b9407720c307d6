/*
 * isPageExcluded returns false for every page, so no page is excluded.
 */
package app.monitor4;

import androidx.annotation.NonNull;

public final class PageVisibility {

    public static boolean isPageExcluded(@NonNull PageHost page) {
        return false;
    }

}
