package com.bralelix.framework.antiseptic.aeabtest;

import com.alibaba.ut.abtest.UTABTest;
import com.alibaba.ut.abtest.VariationSet;

/**
 * The app's entry to the AB test SDK: the variation set that an experiment (component, module)
 * activates for this device, null when the device takes part in none.
 */
public interface IAEABTestFacade {

    VariationSet activate(String component, String module);

    static IAEABTestFacade getABTestFacade() {
        return UTABTest::activate;
    }
}
