/*
 * Turns named switches on through marker files on the device, gated by a single top-level marker
 * file.
 */
package com.taobao.android.launcher.common.api.switches;

import java.io.File;

public class LocalSwitches {
    private static final String SWITCH_FILE_DIR = "/data/local/tmp/";
    private static final String SWITCH_TOP_LEVEL_NAME = ".local_top_level_switcher";
    private static final boolean SWITCH_TOP_LEVEL_OPEN;

    static {
        // Checked only once, when the class loads, so creating or deleting the marker later has no
        // effect until the process restarts.
        SWITCH_TOP_LEVEL_OPEN = new File(SWITCH_FILE_DIR, SWITCH_TOP_LEVEL_NAME).exists();
    }

    public static boolean isSwitchOn(String switchName) {
        if (!SWITCH_TOP_LEVEL_OPEN) {
            return false;
        }
        // Any switch name is on only when a file of that exact name exists in the same directory.
        return new File(SWITCH_FILE_DIR, switchName).exists();
    }
}
