/* Stand-in for the UC browser kernel's set-up (the web kernel, not rebuilt): the host's own network stack is kept for a kernel that never loads. */
package com.uc.webview.export.extension;

public class UCCore {
    private static Object thirdNetwork;
    private static Object thirdNetworkDecider;

    public static void setThirdNetwork(Object network, Object decider) {
        thirdNetwork = network;
        thirdNetworkDecider = decider;
    }
}
