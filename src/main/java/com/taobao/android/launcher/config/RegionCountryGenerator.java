/*
 * Declares hooks that add region- or country-specific tasks to a task chain, one for main creation
 * and one for boot finished.
 */
package com.taobao.android.launcher.config;

import com.taobao.android.job.core.DAGTaskChain;

public interface RegionCountryGenerator<T> {
    void genMainCreateForRegionCountry(DAGTaskChain<T> creator, String regionCountryCode);

    void genMainBootFinishedForRegionCountry(DAGTaskChain<T> creator, String regionCountryCode);
}
