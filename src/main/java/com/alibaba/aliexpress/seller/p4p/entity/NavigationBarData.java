/*
 * Serializable navigation bar model: a title plus an optional right-side item with its own title,
 * action URL and args.
 */
package com.alibaba.aliexpress.seller.p4p.entity;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class NavigationBarData implements Serializable {
    public String title;
    public RightItem rightItem;

    public static class RightItem implements Serializable {
        public String actionUrl;
        public JSONObject args;
        public String title;
    }
}
