/*
 * Wraps an arbitrary value with a consumed flag so it can travel through ConsumableLiveData.
 * setConsumed only ever sets the flag to true, and isConsumed reads it. The field is public, so
 * other code can also write it directly.
 */
package app.event.consume;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * consumable, use for {@link ConsumableLiveData}
 */
public class ConsumableValue<T> implements Consumable {
    /**
     * Instrumentation hook: a supported key sends the call to surgeon$dispatch instead of the
     * body.
     */
    private static transient ISurgeon $surgeonFlag;
    public final T value;
    public boolean consumed;

    public ConsumableValue(T value) {
        this.value = value;
    }

    @Override
    public boolean isConsumed() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-800024620")) {
            return (Boolean) surgeon.surgeon$dispatch("-800024620", new Object[]{this});
        }
        return consumed;
    }

    @Override
    public void setConsumed() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-685328994")) {
            surgeon.surgeon$dispatch("-685328994", new Object[]{this});
            return;
        }
        consumed = true;
    }
}
