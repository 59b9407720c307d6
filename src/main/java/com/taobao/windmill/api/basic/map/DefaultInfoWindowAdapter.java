/*
 * Supplies info-window views for map markers. When an IWMLMapService is registered, both callbacks
 * delegate to it. Otherwise getInfoWindow builds a view from the custom_info_window layout with
 * the marker's title and snippet, and getInfoContents returns null.
 */
package com.taobao.windmill.api.basic.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.service.IWMLMapService;

public class DefaultInfoWindowAdapter implements AMap.InfoWindowAdapter {

    private Context context;
    private IWMLMapService mapService;

    public DefaultInfoWindowAdapter(Context context){
        this.context = context;
        // Looked up once per adapter. If no service is registered, the field stays null and the
        // local layout is used for every marker.
        mapService = WMLServiceManager.getService(IWMLMapService.class);
    }

    @Override
    public View getInfoContents(Marker marker) {
        if(mapService != null){
            return mapService.getInfoContents(marker);
        }

        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        if(mapService != null){
            return mapService.getInfoWindow(marker);
        }

        // A fresh view is inflated on every call, with no parent, so the layout root's own layout
        // parameters are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_info_window, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(marker.getTitle());

        TextView snippet = (TextView) view.findViewById(R.id.desc);
        snippet.setText(marker.getSnippet());

        return view;
    }
}
