package com.global.seller.center.foundation.common.process;

import android.app.Application;

import app.runtime.global.AppGlobals;

/** Which process of the app this is. */
public class ProcessUtils {
    /** The main process is the one named as the app's package. */
    public static boolean isMainProcess() {
        return AppGlobals.getContext().getPackageName().equals(Application.getProcessName());
    }
}
