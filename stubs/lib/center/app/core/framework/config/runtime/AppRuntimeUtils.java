/*
 * Stand-in for the seller-center framework's runtime helper (the other app version's framework,
 * which no file holds): the application (also as the context), whether it is a debug build, and
 * whether the plug-in platform has been set up.
 */
package lib.center.app.core.framework.config.runtime;

import android.app.Application;
import android.content.Context;

import com.taobao.qianniu.qap.QAP;

import app.runtime.global.AppGlobals;

public class AppRuntimeUtils {

    public static class InitState {
        public boolean isFinishInitialization() {
            return QAP.hasBeenInitialized();
        }
    }

    public static InitState getInitState() {
        return new InitState();
    }

    public static Application getApplication() {
        return AppGlobals.getApplication();
    }

    public static Context getApplicationContext() {
        return AppGlobals.getApplication();
    }

    public static boolean isDebug() {
        return AppGlobals.isDebuggable();
    }
}
