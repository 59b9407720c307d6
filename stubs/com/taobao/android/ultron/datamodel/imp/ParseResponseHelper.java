// Stand-in for the maker's page data model SDK: reads a page answer into its context.
package com.taobao.android.ultron.datamodel.imp;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.DynamicTemplate;

/**
 * A page answer: "global" (the page's data), "components" (in page order; each with id, type,
 * tag, position, status, fields, events and, for an extend block, "extendBlock" naming it) and
 * "templates" (name, type, version, url, containerType). Components of an answer that is not a
 * refresh are added after the ones already held.
 */
public class ParseResponseHelper {
    private final DMContext context;

    public ParseResponseHelper(DMContext context) {
        this.context = context;
    }

    public void parseResponse(JSONObject response) {
        JSONObject global = response.getJSONObject("global");
        if (global != null) {
            context.setGlobal(global);
        }
        JSONArray components = response.getJSONArray("components");
        for (int i = 0; components != null && i < components.size(); i++) {
            DMComponent component = new DMComponent(components.getJSONObject(i));
            String block = component.getData().getString("extendBlock");
            if (block != null) {
                DMComponent holder = new DMComponent(new JSONObject());
                holder.setExtendBlock(component);
                context.extendBlocks.put(block, holder);
            }
            context.components.add(component);
        }
        JSONArray templates = response.getJSONArray("templates");
        for (int i = 0; templates != null && i < templates.size(); i++) {
            context.dynamicTemplateList.add(templates.getObject(i, DynamicTemplate.class));
        }
    }
}
