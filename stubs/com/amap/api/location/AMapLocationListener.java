/* Stand-in for the map SDK's location listener (the maker's SDK, not rebuilt). */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
