/*
 * Reads a pop-up's parameters once from a fastjson object into fields; a null object yields a null
 * id, content and extConfig, and the config comes from initWithJson(null).
 */
package com.taobao.android.abilitykit.ability.pop.model;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.abilitykit.utils.JsonUtil;

/**
 * A pop-up's parameters: its id, its config (size, background, transition), its content and the
 * extra config of the kind of pop-up.
 */
public class AKPopParams {
    private final String popId;
    private final AKPopConfig popConfig;
    /**
     * Not final, unlike the other fields: setContent lets a caller replace the content after
     * parsing.
     */
    private JSONObject content;
    private final JSONObject extConfig;

    public AKPopParams(@Nullable JSONObject params) {
        popId = JsonUtil.getString(params, "popId", null);
        // A missing popConfig key also passes null to initWithJson.
        popConfig = AKPopConfig.initWithJson(params == null ? null : params.getJSONObject("popConfig"));
        content = params == null ? null : params.getJSONObject("content");
        extConfig = params == null ? null : params.getJSONObject("extConfig");
    }

    public String getPopId() {
        return popId;
    }

    public AKPopConfig getPopConfig() {
        return popConfig;
    }

    public JSONObject getContent() {
        return content;
    }

    public void setContent(JSONObject content) {
        this.content = content;
    }

    public JSONObject getExtConfig() {
        return extConfig;
    }
}
