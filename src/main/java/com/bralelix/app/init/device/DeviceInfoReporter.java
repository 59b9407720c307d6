/*
 * Logs each lifecycle report request. When ReportGate is enabled, it also builds an NsDeviceInfo
 * filled for that action and sends it; otherwise the call only logs.
 */
package com.bralelix.app.init.device;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import app.util7.AppLogger;
import app.util7.ReportGate;

public class DeviceInfoReporter {
    private static transient ISurgeon $surgeonFlag;

    /**
     * If ReportGate is enabled, action must be non-null, because fillDeviceInfo calls name() on
     * it. If InstrumentAPI supports this key, surgeon$dispatch runs instead of the body.
     */
    public static void report(NsDeviceInfo.LifeCycle action) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "-1516759427")) {
            AppLogger.log("seller.route", "reportDeviceInfo, " + action);
            if (ReportGate.isEnabled()) {
                new NsDeviceInfo().fillDeviceInfo(action).send();
                return;
            }
            return;
        }
        iSurgeon.surgeon$dispatch("-1516759427", new Object[]{action});
    }
}
