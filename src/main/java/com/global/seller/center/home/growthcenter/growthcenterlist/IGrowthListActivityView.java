/*
 * Contract for a list screen with an init step, plus load and refresh calls that take raw
 * HashMaps.
 */
package com.global.seller.center.home.growthcenter.growthcenterlist;

import java.util.HashMap;

public interface IGrowthListActivityView {
    void initData();
    void loadData(HashMap hashMap);
    void refreshData(HashMap hashMap);
}
