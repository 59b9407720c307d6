// Stand-in for the gateway SDK's statistics plug-in (outside code): it reports nowhere here.
package com.taobao.mtop.statplugin;

public class MtopStatPlugin {
    public static void register() {
    }
}
