// Stand-in for the browser kernel's library settings (the UC kernel, not rebuilt): its type and
// whether it is the debuggable build.
package com.taobao.uc;

public final class UCSoSettings {
    private static final UCSoSettings INSTANCE = new UCSoSettings();

    public final String UC_CORE_TYPE = "none";
    public final String UC_DEBUGGABLE = "false";

    public static UCSoSettings getInstance() {
        return INSTANCE;
    }
}
