package com.global.seller.center.business.dynamic.framework.widgets;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** A title widget's model: its title ("text") and the title bar's right actions (each a "text" and an "action"). */
public class TitleBean {
    public JSONObject title;
    public JSONArray rightActions;
}
