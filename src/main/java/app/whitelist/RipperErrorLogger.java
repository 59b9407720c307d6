/*
 * Logs launch engine errors reported through LaunchEngine.ErrorCallback as a Logger2 error entry.
 */
package app.whitelist;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.service.utils.Logger2;

import launch.LaunchEngine;

public class RipperErrorLogger implements LaunchEngine.ErrorCallback {
    private static transient ISurgeon surgeonFlag;

    @Override // launch.LaunchEngine.ErrorCallback
    public void onError(String tag) {
        ISurgeon surgeon = surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-76482104")) {
            surgeon.surgeon$dispatch("-76482104", new Object[]{this, tag});
            return;
        }
        try {
            // The tag names what was null, so an input of "task" logs "task is null" under the
            // RipperService tag; a failure while logging is only printed.
            Logger2.error("RipperService", tag + " is null");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
