/* Stand-in for the mini-app runtime's map service interface (the maker's runtime, which no file holds): a host's own info windows of map markers. */
package com.taobao.windmill.service;

import android.view.View;

import com.amap.api.maps.model.Marker;

public interface IWMLMapService {
    View getInfoWindow(Marker marker);

    View getInfoContents(Marker marker);
}
