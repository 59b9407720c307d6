/*
 * Plan status: a name, request args and an open flag kept as a string.
 */
package com.alibaba.aliexpress.seller.p4p.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class StatusData implements Serializable {
    public String name;
    public JSONObject args;
    public String isOpen;

    public boolean isOpen() {
        // Only the exact string "true" counts as open; null gives false.
        return TextUtils.equals(this.isOpen, "true");
    }
}
