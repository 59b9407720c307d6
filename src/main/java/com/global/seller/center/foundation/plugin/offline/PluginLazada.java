/*
 * Sorts plugins by sortIndex, highest first; a null sort index makes the comparison report equal.
 */
package com.global.seller.center.foundation.plugin.offline;

import androidx.annotation.NonNull;

public class PluginLazada extends PluginEntity implements Comparable<PluginLazada> {
    @Override
    public int compareTo(@NonNull PluginLazada o) {
        try {
            long sortA = o.getSortindex();
            long sortB = this.getSortindex();
            return Long.compare(sortA, sortB);
        } catch (Exception e) {
            return 0;
        }
    }
}
