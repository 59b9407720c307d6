/*
 * Supplies the application key, which is the default name from DefaultStrings unless the
 * instrumentation hook takes over the call.
 */
package app.key;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import appkey.BaseAppKeyProvider;

import app.info.DefaultStrings;

public class AppKeyProvider extends BaseAppKeyProvider {

    public int channel;

    public AppKeyProvider(int channel) {
        this.channel = channel;
    }

    @Override
    public String getAppKey() {
        // When InstrumentAPI reports support for this key, the call goes to $surgeonFlag with this
        // as its only argument, and its String result is returned instead.
        if (InstrumentAPI.support($surgeonFlag, "1334737265")) { return (String) $surgeonFlag.surgeon$dispatch("1334737265", new Object[]{this}); }
        return DefaultStrings.defaultName;
    }

    private static transient ISurgeon $surgeonFlag;
}
