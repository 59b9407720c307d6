/*
 * Stand-in for the mini-app runtime's entry (the maker's runtime, which no file holds): the app's
 * context, the environment values, the services (through WMLServiceManager) and the screen in front.
 */
package com.taobao.windmill.bundle;

import android.app.Activity;
import android.content.Context;

import com.taobao.windmill.WMLServiceManager;

import java.util.HashMap;
import java.util.Map;

public class WML {
    private static final WML INSTANCE = new WML();
    private static boolean inited;
    private Context applicationContext;
    private final Map<String, String> enviroments = new HashMap<>();
    private Activity activity;

    public static WML getInstance() {
        return INSTANCE;
    }

    public static boolean isInited() {
        return inited;
    }

    public void init(Context context) {
        applicationContext = context.getApplicationContext();
        inited = true;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public <T> T getService(Class<T> type) {
        return WMLServiceManager.getService(type);
    }

    public String getEnvirement(String key) {
        return enviroments.get(key);
    }

    public Map<String, String> getEnviroments() {
        return enviroments;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
