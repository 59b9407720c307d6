/*
 * Stand-in for the other app version's context holder (its framework, which no file holds): the
 * application, the screen on top, the signed-in session (LoginModule's) and whether this is the
 * app's main process.
 */
package lib.seller.center.core.base.env.context;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.global.seller.center.foundation.session.LoginModule;

import activity.ActivityTracker;
import app.runtime.global.AppGlobals;

public class AppContext {
    public static Context getContext() {
        return AppGlobals.getApplication();
    }

    public static Activity getCurrentActivity() {
        return ActivityTracker.getInstance().getTopActivity();
    }

    public static LoginModule getSession() {
        return LoginModule.getInstance();
    }

    public static boolean isMainProcess() {
        return TextUtils.equals(Application.getProcessName(), getContext().getPackageName());
    }
}
