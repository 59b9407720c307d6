package com.taobao.windmill.bundle.wopc.model;

import com.alibaba.fastjson.JSONArray;

import java.io.Serializable;

/** What the authorization dialog shows: the user, the title, the logo and the hints of what is granted. */
public class WopcAuthInfo implements Serializable {
    public String userId;
    public String title;
    public String logo;
    public JSONArray authHint;
}
