/*
 * Stand-in for the hybrid web container's app settings (WindVane, not rebuilt; its obfuscated
 * members as the callers call them): the host app's name (e), version (f) and channel id (m),
 * read from the app that the mini-app runtime runs in.
 */
package android.taobao.windvane.config;

import android.content.Context;
import android.content.pm.PackageManager;

import com.taobao.windmill.bundle.WML;

public class GlobalConfig {
    private static final GlobalConfig INSTANCE = new GlobalConfig();

    public static GlobalConfig getInstance() {
        return INSTANCE;
    }

    public String e() {
        Context context = WML.getInstance().getApplicationContext();
        return context == null ? null : context.getPackageName();
    }

    public String f() {
        Context context = WML.getInstance().getApplicationContext();
        try {
            return context == null ? null : context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public String m() {
        return null;
    }
}
