// Stand-in for the remote-config SDK's config centre: there is no config server, so it holds no
// index and no namespace's configs.
package com.taobao.orange;

import org.json.JSONObject;

public final class ConfigCenter {
    private static final ConfigCenter INSTANCE = new ConfigCenter();

    public static ConfigCenter getInstance() {
        return INSTANCE;
    }

    /** The index and the configs by namespace that the SDK holds: none here. */
    public JSONObject getIndexAndConfigs() {
        return new JSONObject();
    }
}
