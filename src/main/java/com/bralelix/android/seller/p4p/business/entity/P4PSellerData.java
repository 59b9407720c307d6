/*
 * Tags a seller as the new or old type through an exact, case-sensitive match on type; any other
 * value, null included, makes both checks false.
 */
package com.bralelix.android.seller.p4p.business.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class P4PSellerData implements Serializable {
    public static final String TYPE_NEW = "new";
    public static final String TYPE_OLD = "old";
    public String type;
    public String actionUrl;

    public boolean isNewType() {
        return TextUtils.equals(TYPE_NEW, type);
    }

    public boolean isOldType() {
        return TextUtils.equals(TYPE_OLD, type);
    }
}
