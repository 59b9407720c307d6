package com.global.seller.center.foundation.common.runtime;

import android.content.Context;

import app.runtime.global.AppGlobals;

/** The app's context. */
public class AppRuntimeUtils {
    public static Context getContext() {
        return AppGlobals.getContext();
    }

    /** The app's spm-a, the first part of its pages' spm codes (as in "a2g3r.notice"). */
    public static String getPagePrefix() {
        return "a2g3r";
    }
}
