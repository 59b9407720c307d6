// Stand-in for the maker's dynamic-page container engine (a renderer, not rebuilt): members that the app calls only.
package com.taobao.android.dxcontainer;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.datamodel.imp.DMContext;

/**
 * Turns a page answer into a model tree: each object's "id" and "children", and the answer's
 * "global" object into the context. A gateway envelope ("ret" and "data") is read from its "data".
 */
public final class AliDXContainerDataChange {

    private AliDXContainerDataChange() {
    }

    /** A page that ships with the app (no page context to fill). */
    public static DXContainerModel exchange(JSONObject data) {
        return exchange(data, null);
    }

    public static DXContainerModel exchange(JSONObject data, DMContext context) {
        if (data == null) {
            return null;
        }
        if (data.containsKey("ret") && data.get("data") instanceof JSONObject) {
            data = data.getJSONObject("data");
        }
        if (context != null) {
            context.setGlobal(data.getJSONObject("global"));
        }
        return toModel(data, "root");
    }

    private static DXContainerModel toModel(JSONObject data, String defaultId) {
        String id = data.getString("id");
        DXContainerModel model = new DXContainerModel(id == null ? defaultId : id, data);
        JSONArray children = data.getJSONArray("children");
        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                JSONObject child = children.getJSONObject(i);
                if (child != null) {
                    model.getChildren().add(toModel(child, model.getId() + "_" + i));
                }
            }
        }
        return model;
    }
}
