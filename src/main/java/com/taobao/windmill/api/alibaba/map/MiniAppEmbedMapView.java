/*
 * Embeds a map view in a WindVane page and routes JS calls on it to a TBMiniAppMap. generateView
 * builds the map from the element's object param and sends map events back to the page. execute
 * parses each method's JSON param into model objects and forwards them. The attach and destroy
 * calls are passed on after the base class handles them. generateView must run first, because
 * execute returns false while the map is null.
 */
package com.taobao.windmill.api.alibaba.map;

import android.content.Context;
import android.taobao.windvane.embed.BaseEmbedView;
import android.taobao.zenlarex.extra.uc.WVUCWebView;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.amap.api.maps.model.LatLng;
import com.taobao.windmill.api.basic.map.MapEventFirer;
import com.taobao.windmill.api.basic.map.TBMiniAppMap;
import com.taobao.windmill.api.basic.map.TBMiniAppMapColorParser;
import com.taobao.windmill.api.basic.map.TBMiniAppMapParamParser;
import com.taobao.windmill.api.basic.map.model.Circle;
import com.taobao.windmill.api.basic.map.model.Control;
import com.taobao.windmill.api.basic.map.model.Marker;
import com.taobao.windmill.api.basic.map.model.Point;
import com.taobao.windmill.api.basic.map.model.Polyline;
import com.taobao.windmill.api.basic.map.model.Route;
import com.taobao.windmill.api.basic.map.model.TileOverlay;

import java.util.HashMap;
import java.util.List;

public class MiniAppEmbedMapView extends BaseEmbedView {
    /**
     * Set in generateView; execute checks it for null, but the lifecycle methods use it directly
     * and so rely on generateView having run.
     */
    private TBMiniAppMap map;

    /**
     * 处理JS调用的地图方法
     */
    @Override
    public boolean execute(String method,String param,WVCallBackContext callBackContext) {
        // Any exception from parsing or from the map is printed and ends in a false return, the
        // same as an unknown method name.
        try {
            if(null == map) return false;

            if("moveTo".equals(method)) {
                // param is a JSON object mapped onto Point and then converted to an AMap LatLng.
                LatLng latLng = JSON.parseObject(param, Point.class).toLatLng();
                map.moveTo(latLng);
                return true;
            }
            if("zoomTo".equals(method)){
                JSONObject jo = JSON.parseObject(param);
                // zoomLevel is read as a raw value and turned into a string before parsing; if the
                // key is absent, String.valueOf gives "null", and that string is passed to
                // getZoom.
                float zoom = TBMiniAppMapParamParser.getZoom(String.valueOf(jo.get("zoomLevel")));
                map.zoomTo(zoom);
                return true;
            }
            if("addMarkers".equals(method)){
                // Each add* branch turns the whole param string into model objects with
                // TBMiniAppMapParamParser and passes them on unchanged.
                List<Marker> markers = TBMiniAppMapParamParser.getMarkerList(param);
                map.addMarkers(markers);
                return true;
            }
            if("addPolylines".equals(method)){
                List<Polyline> polylines = TBMiniAppMapParamParser.getPolylineList(param);
                map.addPolylines(polylines);
                return true;
            }
            if("addCircles".equals(method)){
                List<Circle> circles = TBMiniAppMapParamParser.getCircleList(param);
                map.addCircles(circles);
                return true;
            }
            if("addControls".equals(method)){
                List<Control> controls = TBMiniAppMapParamParser.getControlList(param);
                map.addControls(controls);
                return true;
            }
            if("addTileOverlay".equals(method)){
                TileOverlay tileOverlay = TBMiniAppMapParamParser.getTileOverlay(param);
                map.addTileOverlay(tileOverlay);
                return true;
            }

            if("animateBounds".equals(method)){
                List<LatLng> includePoints = TBMiniAppMapParamParser.getPoints(param);
                map.animateBounds(includePoints);
                return true;
            }

            if("showLocation".equals(method)){
                map.showLocation();
                return true;
            }

            if("drawRoute".equals(method)) {
                // If param lacks a start or end point, the toLatLng call throws, and execute
                // returns false without drawing.
                Route route = TBMiniAppMapParamParser.getRoute(param);
                LatLng latLngStart = route.getRouteStart().toLatLng();
                LatLng latLngEnd = route.getRouteEnd().toLatLng();
                // The route colour arrives as a string and is converted to an int colour before
                // the call.
                int color = TBMiniAppMapColorParser.parse(route.getRouteColor());
                double width = route.getRouteWidth();
                map.drawRoute(latLngStart, latLngEnd, color, width);
                return true;
            }
            if("clear".equals(method)) {
                map.clear();
                return true;
            }

            if("update".equals(method)) {
                // update takes a flat JSON object read as string keys to string values, and the
                // whole map is handed over in one call.
                HashMap<String, String> optionMap = JSON.parseObject(param, new TypeReference<HashMap<String, String>>() {});
                map.update(optionMap);
                return true;
            }

        }catch (Exception e) {
            e.printStackTrace();
        }
        // Reached for unknown method names and after any caught exception.
        return false;
    }


    /**
     * 当创建元素的时候调用
     *
     * @return View
     */
    @Override
    public View generateView(Context context) {
        // mObjectParam from the inherited params field is the map's initial configuration; this
        // also sets the field that execute needs.
        map = new TBMiniAppMap(context, params.mObjectParam);
        // Each map event goes to the page as the DOM event amap-bridge-event with msg as its
        // payload; the cast requires the host web view to be a WVUCWebView.
        map.setEventFirer(new MapEventFirer() {
            @Override
            public void fire(String msg) {
                ((WVUCWebView) webView).fireEvent("amap-bridge-event", msg);
            }
        });
        return map.getView();
    }

    @Override
    public void onAttachedToWebView() {
        // The base class is notified first, then the map.
        super.onAttachedToWebView();
        map.onAttachedToWebView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        map.onDestroy();
    }

    @Override
    public String getViewType() {
        // Matches the name wmlAMap that AlibabaAPIPlugin registers together with this class.
        return "wmlAMap";
    }

}
