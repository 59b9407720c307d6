/*
 * Holds one hop of a trace: the responder text, the time text and the TTL used, with a bracketed
 * toString.
 */
package com.bralelix.common.io.net.akita.net;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class TracerouteItem {
    private static transient ISurgeon $surgeonFlag;

    public TracerouteItem(String ipIn, String timeIn, int ttlIn) {
        ip = ipIn;
        time = timeIn;
        ttl = ttlIn;
    }

    /**
     * Public mutable fields; PingTask reads ip and time directly, and ip is the empty string when
     * no responder was parsed.
     */
    public String ip;
    public String time;
    public int ttl;

    @Override
    public String toString() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1768681417")) {
            return ((String) surgeon.surgeon$dispatch("-1768681417", new Object[]{this}));
        }

        return "[ip:" + ip + " - time:" + time + " - ttl:" + ttl + "]";
    }

}
