package com.taobao.windmill.bundle.container.launcher;

import java.util.HashMap;
import java.util.Map;

/** The dimensions and measures that a page adds to its monitor records. */
public class MonitorExtra {
    public Map<String, String> dimensionValues = new HashMap<>();
    public Map<String, String> measureValues = new HashMap<>();
}
