/*
 * Process-wide gate that turns each acquireSlot and releaseSlot call into one SlotManager acquire
 * or release. Both methods take a connection id and pass it to the hook, while SlotManager keeps
 * the slot count.
 */
package net.talmebex;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import network.SlotManager;

public class ConnectionLimiter {
    /**
     * Created eagerly when the class loads; getInstance returns this same object.
     */
    public static ConnectionLimiter instance = new ConnectionLimiter();

    public static ConnectionLimiter getInstance() {
        if (InstrumentAPI.support($surgeonFlag, "431874301")) { return (ConnectionLimiter) $surgeonFlag.surgeon$dispatch("431874301", new Object[0]); }
        return instance;
    }

    /**
     * Called by the image client before a call proceeds; ConnectionCountingBody releases the slot
     * once its response body is finished.
     */
    public void acquireSlot(int connectId) {
        if (InstrumentAPI.support($surgeonFlag, "989839176")) {
            $surgeonFlag.surgeon$dispatch("989839176", new Object[]{this, connectId});
            return;
        }
        SlotManager.getInstance().acquire();
    }

    public void releaseSlot(int connectId) {
        if (InstrumentAPI.support($surgeonFlag, "-1353153137")) {
            $surgeonFlag.surgeon$dispatch("-1353153137", new Object[]{this, connectId});
            return;
        }
        // Should pair with one earlier acquireSlot; ConnectionCountingBody's closed flag keeps
        // each body from calling this again after it has released.
        SlotManager.getInstance().release();
    }

    private static transient ISurgeon $surgeonFlag;
}
