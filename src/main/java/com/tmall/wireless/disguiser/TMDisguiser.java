/*
 * Static entry points that register interceptors with g.a.u.c and switch capture on. The
 * one-argument and map variants of init add h.z.a.a.c.e_2 and f_2 through a class-based duplicate
 * check and register DisguiserJsBridge with WindVane. They reopen capture while the expiry stored
 * by that bridge is still in the future. The QA and string variants add their interceptors
 * directly, without the check.
 */
package com.tmall.wireless.disguiser;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.taobao.windvane.jsbridge.WVPluginManager;

import g.a.u.b;
import g.a.u.c;

import h.z.a.a.c.a;
import h.z.a.a.c.f_2;
import h.z.a.a.d.e_2;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.HashMap;

public class TMDisguiser implements Serializable {

    /**
     * Skips the add when a registered interceptor has exactly the same class, so the new instance
     * is dropped. Subclasses are not treated as duplicates.
     */
    public static void addInterceptor(b interceptor) {
        boolean alreadyHas = false;
        for (int i = 0, size = c.c(); i < size; i++) {
            if (c.b(i).getClass() == interceptor.getClass()) {
                alreadyHas = true;
                break;
            }
        }
        if (!alreadyHas) {
            c.a(interceptor);
        }
    }

    /**
     * Adds unconditionally, so calling this twice registers two instances.
     */
    public static void init(Application application, String s) {
        c.a(new a(application, s));
    }

    public static void init(Application application, boolean isQA) {
        Context context = application.getApplicationContext();
        // When isQA is false this method does nothing.
        if (isQA) {
            e_2.x(Build.SERIAL);
            c.a(new h.z.a.a.c.c(context));
            c.a(new h.z.a.a.c.e_2(context));
        }
    }

    public static void init(Application application) {

        TMDisguiser.addInterceptor(new h.z.a.a.c.e_2(application));

        TMDisguiser.addInterceptor(new f_2(application));

        //注册WV插件
        WVPluginManager.registerPlugin(DisguiserJsBridge.JSBRIDGE_SDK_NAME, DisguiserJsBridge.class, false);

        boolean isOverTime = judgeExpireTime(application);
        if (isOverTime) {
            openCapture(application);
        }
    }

    public static void init(Application application, HashMap<String, Object> mObjectHashMap) {
        TMDisguiser.addInterceptor(new h.z.a.a.c.e_2(application));
        TMDisguiser.addInterceptor(new f_2(application));
        //注册WV插件
        WVPluginManager.registerPlugin("DisguiserJsBridge", DisguiserJsBridge.class, false);

        boolean isOverTime = judgeExpireTime(application);
        if (isOverTime) {
            openCapture(application);
        }
    }


    /**
     * Returns true while the stored expiry, in seconds since the epoch, is still ahead of now, and
     * 0 means nothing is stored. Example: a stored 2000000000 against a current 1700000000 gives
     * true, so init reopens capture.
     */
    public static boolean judgeExpireTime(Application application) {
        SharedPreferences sharedPreferences = application.getApplicationContext().getSharedPreferences("com.tmall.wireless_disguiser_preference", Context.MODE_PRIVATE);
        long expireTime = sharedPreferences.getLong("key_disguiser_expireTime", 0);
        if (expireTime != 0 && expireTime > System.currentTimeMillis() / 1000) {
            return true;
        }
        return false;
    }

    /**
     * Does the same as the bridge's success path but does not register the device. It returns
     * e_2.c() URL-encoded, the value the bridge sends as deviceId.
     */
    public static String openCapture(Application application) {
        e_2.K(true);
        boolean captureHasRegister = false;
        for (int i = 0, size = c.c(); i < size; i++) {
            if (c.b(i).getClass() == h.z.a.a.c.c.class) {
                captureHasRegister = true;
                break;
            }
        }
        if (!captureHasRegister) {
            c.a(new h.z.a.a.c.c(application));
        }
        return URLEncoder.encode(e_2.c());
    }

}
