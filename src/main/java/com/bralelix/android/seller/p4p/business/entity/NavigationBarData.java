/*
 * Title and optional right-hand item of the page's navigation bar, each item with its own action
 * url and args.
 */
package com.bralelix.android.seller.p4p.business.entity;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class NavigationBarData implements Serializable {
    public String title;
    public RightItem rightItem;

    public static class RightItem implements Serializable {
        public String title;
        public String actionUrl;
        public JSONObject args;
    }
}
