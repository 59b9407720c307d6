package com.zalnotra.android.share.utils.lazadapermissions;

import android.Manifest;

/**
 * Groups of permissions that the share SDK asks for.
 */
public final class Permission {

    public static final class Group {
        public static final String[] STORAGE = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }
}
