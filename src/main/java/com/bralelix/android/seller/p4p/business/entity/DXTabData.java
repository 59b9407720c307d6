/*
 * Serializable holder for a tab title and the JSON args that belong to it.
 */
package com.bralelix.android.seller.p4p.business.entity;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class DXTabData implements Serializable {
    public String title;
    public JSONObject args;
}
