// Stand-in for the AB test SDK's listener: told when an experiment's data changes.
package com.alibaba.ut.abtest;

public interface UTABDataListener {
    default void onUpdate(String component, String module) {
    }
}
