/*
 * Holds an action URL and a type string that is checked against the "new" and "old" constants.
 */
package com.alibaba.aliexpress.seller.p4p.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class P4PSellerData implements Serializable {
    public static final String TYPE_NEW = "new";
    public static final String TYPE_OLD = "old";
    public String actionUrl;
    public String type;

    public boolean isNewType() {
        // A null or unrecognised type makes both checks return false.
        return TextUtils.equals(TYPE_NEW, this.type);
    }

    public boolean isOldType() {
        return TextUtils.equals(TYPE_OLD, this.type);
    }
}
