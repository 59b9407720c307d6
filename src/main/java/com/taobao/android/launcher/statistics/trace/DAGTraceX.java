package com.taobao.android.launcher.statistics.trace;

import android.os.Trace;

/**
 * Marks each launch task as a section of the platform's trace.
 */
public class DAGTraceX {
    public static void beginSection(String name) {
        Trace.beginSection(name == null ? "task" : name.length() > 127 ? name.substring(0, 127) : name);
    }

    public static void end() {
        Trace.endSection();
    }
}
