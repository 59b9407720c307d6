// Stand-in for the maker's page data model SDK (a template that the page's components are drawn with).
package com.taobao.android.ultron.common.model;

import com.alibaba.fastjson.JSONArray;

/** A template of the page's answer: its name, kinds, version and address. */
public class DynamicTemplate {
    public String name;
    public JSONArray type;
    public String version;
    public String url;
    public String containerType;

    public String getName() { return name; }
    public JSONArray getType() { return type; }
    public String getVersion() { return version; }
    public String getUrl() { return url; }
    public String getContainerType() { return containerType; }
}
