/*
 * Stand-in for the middleware framework's navigation constants (the other app version's framework,
 * which no file holds): the action and category of the intents that the router builds.
 */
package lib.middleware.common.android.framework.env;

import android.content.Intent;

public class NavConstants {
    public static String getAction() {
        return Intent.ACTION_VIEW;
    }

    public static String getCategory() {
        return Intent.CATEGORY_DEFAULT;
    }
}
