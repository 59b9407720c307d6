/*
 * Stand-in for the heap-limit patch library (Patrons), which enlarges the VM's heap space on a
 * device through native hooks. A JVM host has no such heap to patch: init patches nothing and says
 * so in its result code.
 */
package com.alibaba.android.patronus;

import android.content.Context;

public final class Patrons {
    /** init's result when the runtime offers nothing to patch. */
    public static final int NOT_SUPPORTED = -1;

    private Patrons() {
    }

    public static class PatronsConfig {
        /** Whether the library keeps the result of its init for a later report. */
        public boolean recordInitResult = true;
    }

    public static int init(Context context, PatronsConfig config) {
        return NOT_SUPPORTED;
    }
}
