/*
 * Receives route-search results and passes walking results, with their error code, to a weakly
 * held TBMiniAppMap. Bus, drive and ride results are ignored. If the map has been collected by the
 * time a search returns, the result is dropped.
 */
package com.taobao.windmill.api.basic.map;

import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;

import java.lang.ref.WeakReference;

public class MapRouteSearchListener implements RouteSearch.OnRouteSearchListener {
    private WeakReference<TBMiniAppMap> mapRef;

    public  MapRouteSearchListener(TBMiniAppMap map){
        mapRef = new WeakReference<TBMiniAppMap>(map);
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode) {
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {
        if(mapRef == null){
            return;
        }
        TBMiniAppMap map = mapRef.get();
        if(map == null){
            return;
        }
        // The error code is forwarded without being checked, so failed searches reach the map too,
        // and it must inspect the code itself.
        map.onRouteSearched(walkRouteResult, errorCode);
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int errorCode) {
    }
}
