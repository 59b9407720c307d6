/*
 * Stand-in for the crash SDK's native crash API: an instance is made with its options and keeps
 * the callbacks registered by type. A JVM host has no native crashes to catch, so no callback is
 * called by the SDK itself.
 */
package com.uc.crashsdk.export;

import android.content.Context;
import android.os.Bundle;
import android.webkit.ValueCallback;

import java.util.ArrayList;
import java.util.List;

public class CrashApi {
    private final Bundle options;
    private final List<ValueCallback<Bundle>> callbacks = new ArrayList<>();

    private CrashApi(Bundle options) {
        this.options = options;
    }

    public static CrashApi createInstanceEx(Context context, String name, boolean debug, Bundle options) {
        return new CrashApi(options);
    }

    public boolean registerCallback(int type, ValueCallback<Bundle> callback) {
        if (callback == null) {
            return false;
        }
        callbacks.add(callback);
        return true;
    }
}
