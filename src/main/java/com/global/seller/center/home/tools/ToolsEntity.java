package com.global.seller.center.home.tools;

import java.io.Serializable;
import java.util.List;

/**
 * A group of tools as the tools page's widgets get it (fastjson fills the fields by name).
 */
public class ToolsEntity implements Serializable {
    public String title;
    public String desc;
    public List<Tool> tools;

    public static class Tool implements Serializable {
        public String appkey;
        public String name;
        public String iconUrl;
        public String callbackUrl;
        public List<String> tags;
        public boolean editEnable;
        /** Whether the seller has it among their own tools; kept on the page only. */
        public boolean picked;
        /** Its place (from 1) in the home page's tool grid; kept on the page only. */
        public int localIndex;
    }
}
