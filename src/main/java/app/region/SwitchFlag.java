/*
 * Holds one process-wide boolean behind a lazily built instance, and setEnabled writes it unless
 * surgeon$dispatch takes the call.
 */
package app.region;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class SwitchFlag {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built object.
     */
    public static volatile SwitchFlag instance;
    /**
     * Starts false until setEnabled is called.
     */
    public boolean enabled;

    public static SwitchFlag getInstance() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-283573726")) {
            return (SwitchFlag) iSurgeon.surgeon$dispatch("-283573726", new Object[0]);
        }
        // The second null check inside the lock stops two threads from each creating an instance.
        if (instance == null) {
            synchronized (SwitchFlag.class) {
                if (instance == null) {
                    instance = new SwitchFlag();
                }
            }
        }
        return instance;
    }

    public void setEnabled(boolean enabled) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "851366692")) {
            iSurgeon.surgeon$dispatch("851366692", new Object[]{this, Boolean.valueOf(enabled)});
        } else {
            this.enabled = enabled;
        }
    }
}
