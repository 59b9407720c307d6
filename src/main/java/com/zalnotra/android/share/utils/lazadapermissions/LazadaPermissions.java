/*
 * Builds a permission request: with makes the builder, permission adds names, and request first
 * checks each name against the manifest, then either answers at once or hands the denied names on.
 */
package com.zalnotra.android.share.utils.lazadapermissions;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Asks for runtime permissions: answers at once when all are granted, else through
 * PermissionActivity, which hands the result to the callback held in call.
 */
public final class LazadaPermissions {

    /**
     * Holds only the latest pending callback; a second request before the first ends replaces it.
     */
    public static OnPermission call;

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private LazadaPermissions(Activity activity) {
        this.activity = activity;
    }

    public static LazadaPermissions with(Activity activity) {
        return new LazadaPermissions(activity);
    }

    public LazadaPermissions permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public void request(OnPermission callback) {
        checkManifest();
        ArrayList<String> denied = new ArrayList<>();
        for (String p : permissions) {
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                denied.add(p);
            }
        }
        if (denied.isEmpty()) {
            // The callback gets a copy of every name asked for, with isAll true.
            callback.hasPermission(new ArrayList<>(permissions), true);
            return;
        }
        call = callback;
        // Only the denied names are passed on, with requestMode false.
        PermissionActivity.startPermission(activity, denied, false);
    }

    private void checkManifest() {
        List<String> declared;
        try {
            PackageInfo info = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            declared = info.requestedPermissions == null
                    ? Collections.<String>emptyList() : Arrays.asList(info.requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package info can't be read, the manifest check is skipped.
            return;
        }
        for (String p : permissions) {
            if (!declared.contains(p)) {
                // A name not declared in the manifest throws before any callback or activity is
                // reached.
                throw new ManifestRegisterException(p);
            }
        }
    }
}
