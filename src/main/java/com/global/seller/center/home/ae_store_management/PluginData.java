package com.global.seller.center.home.ae_store_management;

import java.util.List;

/** The seller tools widget's model: its tools, each with its name, icon, tags and link. */
public class PluginData {
    public List<PluginItemData> result;

    public static class PluginItemData {
        public String name;
        public String iconUrl;
        public String tags;
        public String callbackUrl;
    }
}
