// Stand-in for the maker's page data model SDK (the dynamic-page renderer's component): members that the app calls only.
package com.taobao.android.ultron.common.model;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

/** One component of a dynamic page's answer: its kind, its fields and the events of its views. */
public interface IDMComponent {
    String getId();

    String getType();

    String getTag();

    String getContainerType();

    JSONObject getContainerInfo();

    /** 0 when the component is not to be shown. */
    int getStatus();

    JSONObject getFields();

    /** The whole component as the answer gave it. */
    JSONObject getData();

    Map<String, List<IDMEvent>> getEventMap();

    /** The component of the page's extend block that this one stands for, or null. */
    IDMComponent getExtendBlock();

    void writeFields(String key, Object value);
}
