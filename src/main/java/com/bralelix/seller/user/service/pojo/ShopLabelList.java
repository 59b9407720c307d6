/*
 * One label on a shop account, shaped like ShopLabelItem but with lowercase type constants and no
 * equals override, so instances compare by identity.
 */
package com.bralelix.seller.user.service.pojo;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class ShopLabelList implements Serializable {
    private static final long serialVersionUID = 7064621938269249716L;

    public static final String TYPE_IMG = "img";
    public static final String TYPE_TXT = "text";

    @Nullable
    public String type; // TYPE_*
    @Nullable
    public String value;
}
