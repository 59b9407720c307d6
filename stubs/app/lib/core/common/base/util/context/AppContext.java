/*
 * Stand-in for the other app version's context holder (its framework, which no file holds): the
 * running application.
 */
package app.lib.core.common.base.util.context;

import android.content.Context;

import app.runtime.global.AppGlobals;

public class AppContext {
    public static Context getContext() {
        return AppGlobals.getApplication();
    }
}
