// Stand-in for the maker's page data model SDK (an event of a component): members that the app calls only.
package com.taobao.android.ultron.common.model;

import com.alibaba.fastjson.JSONObject;

/** An event that a component's view sends: its type and its fields. */
public interface IDMEvent {
    String getType();

    JSONObject getFields();
}
