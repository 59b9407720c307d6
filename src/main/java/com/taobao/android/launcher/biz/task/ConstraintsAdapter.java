/*
 * Converts the launcher's own constraint description into a WorkManager Constraints object field
 * by field, mapping each network type to the WorkManager enum value with the same name.
 */
package com.taobao.android.launcher.biz.task;

import android.os.Build;

class ConstraintsAdapter {

    public static androidx.work.Constraints toWorkx(Constraints ons) {
        androidx.work.Constraints.Builder workx = new androidx.work.Constraints.Builder();
        // The device-idle constraint exists in WorkManager only from API 23 (M), so on older
        // devices it is dropped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            workx.setRequiresDeviceIdle(ons.requiresDeviceIdle());
        }
        // Any network value without a case leaves the builder's default network type.
        switch (ons.getRequiredNetworkType()) {
            case NOT_REQUIRED:
                workx.setRequiredNetworkType(androidx.work.NetworkType.NOT_REQUIRED);
                break;
            case CONNECTED:
                workx.setRequiredNetworkType(androidx.work.NetworkType.CONNECTED);
                break;
            case UNMETERED:
                workx.setRequiredNetworkType(androidx.work.NetworkType.UNMETERED);
                break;
            case NOT_ROAMING:
                workx.setRequiredNetworkType(androidx.work.NetworkType.NOT_ROAMING);
                break;
            case METERED:
                workx.setRequiredNetworkType(androidx.work.NetworkType.METERED);
                break;
        }
        workx.setRequiresBatteryNotLow(ons.requiresBatteryNotLow());
        workx.setRequiresCharging(ons.requiresCharging());
        workx.setRequiresStorageNotLow(ons.requiresStorageNotLow());

        return workx.build();
    }
}
