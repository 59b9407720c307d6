/*
 * Process-wide static registry for the app's identity strings (app key, ttid, name, version,
 * package name, version code) and its flags (debuggable, logEnabled, verbose, testMode, sandbox).
 * It also holds shared objects: the Application, Context, main Handler, ActivityStack, event
 * listener and user info provider. Values are written one by one through the static setters, or
 * together by Builder.apply, and are read through the getters or the public fields directly. The
 * fields are plain statics with no locking or volatile, and nothing here checks for null. Every
 * reader therefore depends on the matching setter or apply having run first.
 */
package app.runtime.global;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

public class AppGlobals {

    /**
     * Kept apart from context; setApplication and setContext set them independently, so the two
     * may refer to different objects.
     */
    public static Application application;
    public static String ttid;
    public static String appKey;
    public static String appVersion;
    public static String appName;
    public static String packageName;

    public static int versionCode;

    /**
     * Builder.apply does not write this field; only setSandbox or a direct assignment changes it.
     */
    public static boolean sandbox;

    public static boolean testMode;

    public static boolean debuggable;
    public static boolean verbose;

    public static boolean logEnabled;

    public static Context context;

    public static ActivityStack activityStack;

    /**
     * Builder.apply does not write these two, so set them with setEventListener and
     * setUserInfoProvider.
     */
    public static EventListener2 eventListener;
    public static UserInfoProvider userInfoProvider;
    public static Handler mainHandler;

    public static void setTestMode(boolean testMode) {
        AppGlobals.testMode = testMode;
    }

    public static ActivityStack getActivityStack() {
        return activityStack;
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getContext() {
        return context;
    }

    public static String getTtid() {
        return ttid;
    }

    public static EventListener2 getEventListener() {
        return eventListener;
    }

    public static UserInfoProvider getUserInfoProvider() {
        return userInfoProvider;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static boolean isDebuggable() {
        return debuggable;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    public static boolean isTestMode() {
        return testMode;
    }

    public static void postToMain(Runnable runnable) {
        // mainHandler must be set first, by setMainHandler or apply; while it is null, this throws
        // NullPointerException. The runnable is queued on the handler's looper rather than run
        // here.
        mainHandler.post(runnable);
    }

    public static void setActivityStack(ActivityStack activityStack) {
        AppGlobals.activityStack = activityStack;
    }

    public static void setApplication(Application application) {
        AppGlobals.application = application;
    }

    public static void setSandbox(boolean sandbox) {
        AppGlobals.sandbox = sandbox;
    }

    public static void setContext(Context context) {
        AppGlobals.context = context;
    }

    public static void setMainHandler(Handler mainHandler) {
        AppGlobals.mainHandler = mainHandler;
    }

    public static void setTtid(String ttid) {
        AppGlobals.ttid = ttid;
    }

    public static void setDebuggable(boolean debuggable) {
        AppGlobals.debuggable = debuggable;
    }

    public static void setLogEnabled(boolean logEnabled) {
        AppGlobals.logEnabled = logEnabled;
    }

    public static void setEventListener(EventListener2 eventListener) {
        AppGlobals.eventListener = eventListener;
    }

    public static void setUserInfoProvider(UserInfoProvider provider) {
        AppGlobals.userInfoProvider = provider;
    }

    public static void setAppKey(String appKey) {
        AppGlobals.appKey = appKey;
    }

    public static void setAppVersion(String appVersion) {
        AppGlobals.appVersion = appVersion;
    }

    public static void setVerbose(boolean vb) {
        AppGlobals.verbose = vb;
    }

    public static void setAppName(String appName) {
        AppGlobals.appName = appName;
    }

    public static void setVersionCode(int code) {
        AppGlobals.versionCode = code;
    }

    /**
     * Staging object: each with method stores one value and returns this for chaining, and no
     * global changes until apply runs.
     */
    public static class Builder {

        public Context context;
        public Application application;
        public Handler mainHandler;
        public String ttid;
        public String appKey;
        /**
         * No with method sets activityStack, so it is set by assigning this public field.
         */
        public ActivityStack activityStack;

        public boolean debuggable;
        public boolean logEnabled;

        public String appVersion;
        public boolean testMode;
        public String appName;
        public String packageName;
        public int versionCode;

        public boolean verbose;

        public Builder withApplication(Application application) {
            this.application = application;
            return this;
        }

        public Builder withVerbose(boolean vb) {
            this.verbose = vb;
            return this;
        }

        public Builder withContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder withDebuggable(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        public Builder withLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        public Builder withMainHandler(Handler handler) {
            this.mainHandler = handler;
            return this;
        }

        public Builder withTtid(String ttid) {
            this.ttid = ttid;
            return this;
        }

        public Builder withAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder withAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder withTestMode(boolean testMode) {
            this.testMode = testMode;
            return this;
        }

        public Builder withPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder withAppName(String name) {
            this.appName = name;
            return this;
        }

        public Builder withVersionCode(int code) {
            this.versionCode = code;
            return this;
        }

        /**
         * Copies every builder field into AppGlobals, so any field never set on the builder
         * overwrites its global with null, false or 0. sandbox, eventListener and userInfoProvider
         * keep their current values.
         */
        public void apply() {
            AppGlobals.setApplication(application);
            AppGlobals.setContext(context);
            AppGlobals.setMainHandler(mainHandler);
            AppGlobals.setDebuggable(debuggable);
            AppGlobals.setActivityStack(activityStack);
            AppGlobals.setLogEnabled(logEnabled);
            AppGlobals.setAppKey(appKey);
            AppGlobals.setTtid(ttid);
            AppGlobals.setAppName(appName);
            // packageName has no setter, so it is assigned directly.
            AppGlobals.packageName = packageName;
            AppGlobals.setVersionCode(versionCode);
            AppGlobals.setVerbose(verbose);
            AppGlobals.setAppVersion(appVersion);
            AppGlobals.setTestMode(testMode);
        }
    }
}
