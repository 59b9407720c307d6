package com.zalnotra.android.share.utils.lazadapermissions;

import java.util.List;

/**
 * The answer of a permission request.
 */
public interface OnPermission {

    /** Some permissions were granted; isAll when every one asked for was. */
    void hasPermission(List<String> granted, boolean isAll);

    /** Some permissions were denied; quick when the user asked never to be asked again. */
    void noPermission(List<String> denied, boolean quick);
}
