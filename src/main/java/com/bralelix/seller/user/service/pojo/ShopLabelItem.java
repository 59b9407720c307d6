/*
 * One shop label, an image or text per the type constants, with its value. equals and hashCode use
 * both fields and require exactly this class, which lets ShopItem.contentEquals compare label
 * lists by content.
 */
package com.bralelix.seller.user.service.pojo;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.Objects;

public class ShopLabelItem implements Serializable {
    private static final long serialVersionUID = 7064621938269249716L;

    public static final String TYPE_IMG = "IMG";
    public static final String TYPE_TXT = "TEXT";

    @Nullable
    public String type; // TYPE_*
    @Nullable
    public String value;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ShopLabelItem item = (ShopLabelItem) o;
        return Objects.equals(type, item.type) && Objects.equals(value, item.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, value);
    }
}
