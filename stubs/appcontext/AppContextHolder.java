/*
 * Stand-in for appcontext.AppContextHolder, a helper that no registry serves: holds the application context for code that has none at hand.
 */
package appcontext;

import android.app.Application;
import android.content.Context;

public class AppContextHolder {
    public static volatile Context context;

    public static void setAppContext(Context appContext) {
        context = appContext;
    }

    public static Context getContext() {
        return context;
    }

    public static Context get() {
        return context;
    }

    public static Context getApplicationContext() {
        return context == null ? null : context.getApplicationContext();
    }

    public static Application getApplication() {
        return (Application) getApplicationContext();
    }

    /** The app's version name from its package info, or "" when unknown. */
    public static String getAppVersion() {
        Context appContext = getApplicationContext();
        if (appContext == null) {
            return "";
        }
        try {
            String name = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The signed-in session's values, set at sign-in and cleared (null) at sign-out.
     */
    public static volatile String accessToken;
    public static volatile String memberSeq;
    public static volatile String aliId;

    public static void setAccessToken(String token) {
        accessToken = token;
    }

    public static void setMemberSeq(String seq) {
        memberSeq = seq;
    }

    /** The signed-in user's nickname, or null when no one is signed in. */
    public static volatile String nickName;

    public static void setNickName(String name) {
        nickName = name;
    }

    public static void setAliId(String id) {
        aliId = id;
    }

    /** The signed-in user's id (the session's aliId), or null when no one is signed in. */
    public static String getUserId() {
        return aliId;
    }

    /** The signed-in account's id: its user id. */
    public static String getAccountId() {
        return getUserId();
    }
}
