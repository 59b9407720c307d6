/*
 * Serializable tab entry that pairs a title with its JSON args.
 */
package com.alibaba.aliexpress.seller.p4p.entity;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class DXTabData implements Serializable {
    public String title;
    public JSONObject args;
}
