package com.global.seller.center.middleware.kit.environment;

import android.content.Context;
import android.content.pm.PackageManager;

import app.runtime.global.AppGlobals;

import com.global.seller.center.middleware.kit.env.IEnvProperties;

/** The online environment: the installed app's version and the seller web pages' domain. */
public class OnlineEnv implements IEnvProperties {
    @Override
    public String getVersionName() {
        Context context = AppGlobals.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The app's key, as the app's start sets it. */
    @Override
    public String getAppKey() {
        return AppGlobals.getAppKey();
    }

    @Override
    public String getLazadaDomain() {
        return "https://m.aliexpress.seller.com";
    }
}
