/*
 * Works as a LinkedHashMap that evicts its eldest entry once its size passes a limit. The map uses
 * insertion order, so eviction is first in, first out. The limit is a static field, so every
 * instance shares it, and constructing with a size changes the limit for all existing maps.
 */
package com.bralelix.imagestrategy.image;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.LinkedHashMap;
import java.util.Map;

public class FixedSizeLinkedHashMap<K, V> extends LinkedHashMap<K, V> {
    private static transient ISurgeon $surgeonFlag = null;
    private static final long serialVersionUID = -6024804267792367369L;
    private static int MAX_ENTRIES = 20;

    public static int getMaxSize() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1176170234")) {
            return ((Integer) iSurgeon.surgeon$dispatch("-1176170234", new Object[0])).intValue();
        }
        return MAX_ENTRIES;
    }

    public static void setMaxSize(int maxEntries) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "421722052")) {
            iSurgeon.surgeon$dispatch("421722052", new Object[]{Integer.valueOf(maxEntries)});
            return;
        }
        MAX_ENTRIES = maxEntries;
    }

    @Override // java.util.LinkedHashMap
    public boolean removeEldestEntry(Map.Entry eldest) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1216339496")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("-1216339496", new Object[]{this, eldest})).booleanValue();
        }
        // Checked after each insertion: with a limit of 20, the 21st put makes size 21, which
        // exceeds 20, so the earliest inserted entry is removed.
        return size() > MAX_ENTRIES;
    }

    /**
     * Goes through the static setter, so the new limit also applies to every other instance.
     */
    public FixedSizeLinkedHashMap(int maxSize) {
        setMaxSize(maxSize);
    }

    public FixedSizeLinkedHashMap() {
    }
}
