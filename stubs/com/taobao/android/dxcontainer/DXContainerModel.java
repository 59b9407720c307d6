// Stand-in for the maker's dynamic-page container engine (a renderer, not rebuilt): members that the app calls only.
package com.taobao.android.dxcontainer;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** One node of a page: an id, its data and its children. */
public class DXContainerModel {

    private final String id;
    private final JSONObject data;
    private final List<DXContainerModel> children = new ArrayList<>();

    public DXContainerModel(String id, JSONObject data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public JSONObject getData() {
        return data;
    }

    /** The node's fields: its data, which a card's update writes into before the page redraws it. */
    public JSONObject getFields() {
        return data;
    }

    public List<DXContainerModel> getChildren() {
        return children;
    }

    /** How the node lays out its children: its data's "layoutType" ("tabcontent" holds one child a tab). */
    public String getLayoutType() {
        return data == null ? null : data.getString("layoutType");
    }

    public void addChild(DXContainerModel child) {
        children.add(child);
    }

    /** This node or the one under it with the id. */
    public DXContainerModel getDXCModelByID(String id) {
        if (id == null) {
            return null;
        }
        if (id.equals(this.id)) {
            return this;
        }
        for (DXContainerModel child : children) {
            DXContainerModel found = child.getDXCModelByID(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
