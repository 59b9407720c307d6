// Stand-in for the hot-patch runtime's instrument API (com.alibaba.surgeon.instrument), which no
// registry serves: it tells an instrumented method whether the patch in its $surgeonFlag takes over.
package com.alibaba.surgeon.instrument;

import com.alibaba.surgeon.bridge.ISurgeon;

public final class InstrumentAPI {
    private InstrumentAPI() {
    }

    /** A method is taken over when a patch is installed in its class. */
    public static boolean support(ISurgeon surgeon, String methodId) {
        return surgeon != null;
    }
}
