// Stand-in for the maker's page data model SDK (a component parsed from a page answer).
package com.taobao.android.ultron.datamodel.imp;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.common.model.IDMEvent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A component read from its JSON: id, type, tag, status, fields, events and container. */
public class DMComponent implements IDMComponent {
    private final JSONObject data;
    private IDMComponent extendBlock;

    public DMComponent(JSONObject data) {
        this.data = data;
        if (!data.containsKey("fields")) {
            data.put("fields", new JSONObject());
        }
    }

    @Override public String getId() { return data.getString("id"); }
    @Override public String getType() { return data.getString("type"); }
    @Override public String getTag() { return data.getString("tag"); }
    @Override public String getContainerType() {
        String type = data.getString("containerType");
        return type == null ? "native" : type;
    }
    @Override public JSONObject getContainerInfo() { return data.getJSONObject("containerInfo"); }
    @Override public int getStatus() { return data.containsKey("status") ? data.getIntValue("status") : 1; }
    @Override public JSONObject getFields() { return data.getJSONObject("fields"); }
    @Override public JSONObject getData() { return data; }
    @Override public IDMComponent getExtendBlock() { return extendBlock; }

    void setExtendBlock(IDMComponent extendBlock) { this.extendBlock = extendBlock; }

    /** The "events" object: each event type with its list of events. */
    @Override
    public Map<String, List<IDMEvent>> getEventMap() {
        Map<String, List<IDMEvent>> map = new LinkedHashMap<>();
        JSONObject events = data.getJSONObject("events");
        if (events == null) {
            return map;
        }
        for (String key : events.keySet()) {
            List<IDMEvent> list = new ArrayList<>();
            JSONArray array = events.getJSONArray(key);
            for (int i = 0; array != null && i < array.size(); i++) {
                final JSONObject event = array.getJSONObject(i);
                list.add(new IDMEvent() {
                    @Override public String getType() { return event.getString("type"); }
                    @Override public JSONObject getFields() {
                        JSONObject fields = event.getJSONObject("fields");
                        return fields == null ? new JSONObject() : fields;
                    }
                });
            }
            map.put(key, list);
        }
        return map;
    }

    @Override
    public void writeFields(String key, Object value) {
        getFields().put(key, value);
    }
}
