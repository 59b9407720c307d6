package com.global.seller.center.foundation.common.runtime;

import android.content.Context;

import app.runtime.global.AppGlobals;

/** The app's context. */
public class AppRuntimeUtils {
    public static Context getContext() {
        return AppGlobals.getContext();
    }
}
