/*
 * On/off state of a plan, with isOpen kept as a string; isOpen() is true only for exactly "true",
 * so null, "TRUE" or "1" read as off.
 */
package com.bralelix.android.seller.p4p.business.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class StatusData implements Serializable {
    public String name;
    public JSONObject args;
    public String isOpen;

    public boolean isOpen() {
        return TextUtils.equals(isOpen,"true");
    }
}
