// Stand-in for the APM SDK's switches (com.taobao.monitor.impl.common.DynamicConstants), which no
// registry serves: whether fragments are watched as pages.
package com.taobao.monitor.impl.common;

public final class DynamicConstants {
    public static volatile boolean needFragment;

    private DynamicConstants() {
    }
}
