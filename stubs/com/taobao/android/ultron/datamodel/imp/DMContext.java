// Stand-in for the maker's page data model context (part of the dynamic-page renderer): members that the app calls only.
package com.taobao.android.ultron.datamodel.imp;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.DynamicTemplate;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Keeps what the last page answer held: its global data, its components and their templates. */
public class DMContext {

    private final boolean isUseComponentCache;
    private JSONObject global;
    List<IDMComponent> components = new ArrayList<>();
    List<DynamicTemplate> dynamicTemplateList = new ArrayList<>();
    final Map<String, DMComponent> extendBlocks = new LinkedHashMap<>();
    private final DMEngine engine = new DMEngine();

    public DMContext(boolean isUseComponentCache) {
        this.isUseComponentCache = isUseComponentCache;
    }

    public DMContext(boolean isUseComponentCache, Context context) {
        this(isUseComponentCache);
    }

    public JSONObject getGlobal() {
        return global;
    }

    public void setGlobal(JSONObject global) {
        this.global = global;
    }

    public List<IDMComponent> getComponents() {
        return components;
    }

    public List<DynamicTemplate> getDynamicTemplateList() {
        return dynamicTemplateList;
    }

    /** The components of the page's extend blocks, by block name; null when the page has none. */
    public Map<String, DMComponent> getExtendBlockComponentMap() {
        return extendBlocks.isEmpty() ? null : extendBlocks;
    }

    public DMEngine getEngine() {
        return engine;
    }

    /** Forgets the last answer, so that the next one is the whole page. */
    public void reset() {
        global = null;
        components = new ArrayList<>();
        dynamicTemplateList = new ArrayList<>();
        extendBlocks.clear();
    }

    /** Builds the requests that a component's async events send. */
    public static class DMEngine {
        /** The component's async request data, as the JSON text that the request carries. */
        public String asyncRequestData(DMContext context, IDMComponent component) {
            JSONObject data = new JSONObject();
            data.put("id", component.getId());
            data.put("fields", component.getFields());
            return data.toJSONString();
        }
    }
}
