// Stand-in for the gateway SDK's statistics plug-in (outside code): it reports nowhere here.
package com.taobao.mtop.statplugin;

public class MtopStatPlugin {
    private static volatile boolean registered;

    public static void register() {
        registered = true;
    }

    public static boolean isRegistered() {
        return registered;
    }
}
