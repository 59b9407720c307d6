/*
 * Turns the string-valued attribute map of a mini-app map component into typed map values:
 * coordinates, zoom, flags, route settings and lists of overlay models. Each map-based getter
 * reads one fixed attribute key and hands the raw string to a matching string overload, which
 * parses it as JSON with fastjson or as a plain number or boolean. Scalar getters catch parse
 * failures and fall back to a fixed default. The list and object getters return whatever fastjson
 * produces, with no fallback of their own. The callback and bridge key constants name the event
 * and field strings used when the map talks back to script code.
 */
package com.taobao.windmill.api.basic.map;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.model.LatLng;
import com.taobao.windmill.api.basic.map.model.Circle;
import com.taobao.windmill.api.basic.map.model.Control;
import com.taobao.windmill.api.basic.map.model.Marker;
import com.taobao.windmill.api.basic.map.model.Point;
import com.taobao.windmill.api.basic.map.model.Polygon;
import com.taobao.windmill.api.basic.map.model.Polyline;
import com.taobao.windmill.api.basic.map.model.Route;
import com.taobao.windmill.api.basic.map.model.TileOverlay;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TBMiniAppMapParamParser {

    // attribute names
    private static final String LATITUDE = "latitude";
    private static final String LONGITUTDE = "longitude";
    private static final String SHOW_LOCATION = "show-location";
    private static final String MARKERS = "markers";
    private static final String POLYLINES = "polyline";
    private static final String CIRCLES = "circles";
    private static final String CONTROLS = "controls";
    private static final String SHOW_MAP_TEXT = "show-map-text";
    private static final String INCLUDE_POINTS = "include-points";
    private static final String ZOOM_BUTTON_ENABLE = "zoom_button_enable";


    private static final String SCALE = "scale";
    private static final String POLYGONS = "polygon";
    private static final String TILE_OVERLAY = "tile-overlay";

    //route
    private static final String ROUTE_START = "route-start";
    private static final String ROUTE_END = "route-end";
    private static final String ROUTE_WIDTH = "route-width";
    private static final String ROUTE_COLOR = "route-color";

    // callback names
    public static final String ON_REGION_CHANGE = "onRegionChange";
    public static final String ON_TAP = "onTap";
    public static final String ON_CALLOUT_TAP = "onCalloutTap";
    public static final String ON_CONTROL_TAP = "onControlTap";
    public static final String ON_MARKER_TAP = "onMarkerTap";

    /**
     * Public keys other code uses to find the bridge that owns a map and the kind of event being
     * sent.
     */
    public static final String BRIDGE_ID = "bridgeId";
    public static final String EVENT_TYPE = "eventType";

    public static String getBridgeId(Map<String, String> params) {
        return params.get(BRIDGE_ID);
    }


    public static List<Circle> getCircleList(Map<String, String> params) {
        return getCircleList(params.get(CIRCLES));
    }

    public static List<LatLng> getIncludePoints(Map<String, String> params) {
        return getPoints(params.get(INCLUDE_POINTS));
    }

    /**
     * Each coordinate falls back to 0 on its own, because the values are parsed one after the
     * other inside one try. For example, latitude "30.2" with longitude missing gives (30.2, 0),
     * since parseDouble(null) throws after latitude is already set.
     */
    public static LatLng getLatLng(Map<String, String> params) {
        String latitudeStr = params.get(LATITUDE);
        String longitudeStr = params.get(LONGITUTDE);
        double latitude = 0;
        double longitude = 0;
        try {
            latitude = Double.parseDouble(latitudeStr);
            longitude = Double.parseDouble(longitudeStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new LatLng(latitude, longitude);
    }

    /**
     * A missing or non-numeric width gives 0.
     */
    public static double getRouteWidth(Map<String, String> params) {
        String routeWidth = params.get(ROUTE_WIDTH);
        try {
            return Double.parseDouble(routeWidth);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Colour parsing, including any handling of a missing value, is left to
     * TBMiniAppMapColorParser.
     */
    public static int getRouteColor(Map<String, String> params) {
        String colorString = params.get(ROUTE_COLOR);
        return TBMiniAppMapColorParser.parse(colorString);
    }

    public static List<Marker> getMarkerList(Map<String, String> params) {
        return getMarkerList(params.get(MARKERS));
    }

    public static List<Polygon> getPolygonList(Map<String, String> params) {
        return getPolygonList(params.get(POLYGONS));
    }

    public static TileOverlay getTileOverlay(Map<String, String> params) {
        return getTileOverlay(params.get(TILE_OVERLAY));
    }

    public static float getZoom(Map<String, String> params) {
        return getZoom(params.get(SCALE));
    }

    /**
     * Parses a JSON array of point objects and converts each one to an AMap LatLng. Any exception
     * during parsing or conversion is printed and the points gathered so far are returned, so the
     * result is never null.
     */
    public static List<LatLng> getPoints(String pointsStr) {
        List<LatLng> list = new ArrayList();
        try {
            List<Point> points = JSON.parseArray(pointsStr, Point.class);
            for (Point point : points) {
                list.add(point.toLatLng());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Unlike getPoints, the list parsers below pass fastjson's result and exceptions straight
     * through to the caller.
     */
    public static List<Circle> getCircleList(String circleStr) {
        return JSON.parseArray(circleStr, Circle.class);
    }

    public static List<Control> getControlList(Map<String, String> params) {
        return getControlList(params.get(CONTROLS));
    }

    public static List<Control> getControlList(String controlStr) {
        return JSON.parseArray(controlStr, Control.class);
    }

    public static List<Marker> getMarkerList(String markerStr) {
        return JSON.parseArray(markerStr, Marker.class);
    }


    private static List<Polygon> getPolygonList(String polygonStr) {
        return JSON.parseArray(polygonStr, Polygon.class);
    }

    public static List<Polyline> getPolylineList(String polylineStr) {
        return JSON.parseArray(polylineStr, Polyline.class);
    }

    public static List<Polyline> getPolylineList(Map<String, String> params) {
        return getPolylineList(params.get(POLYLINES));
    }

    public static TileOverlay getTileOverlay(String tileOverlayStr) {
        return JSON.parseObject(tileOverlayStr, TileOverlay.class);
    }


    /**
     * A missing or unparsable scale gives a zoom of 16. For example, "abc" or a null value both
     * return 16.0f.
     */
    public static float getZoom(String zoomStr) {
        try {
            return Float.parseFloat(zoomStr);
        } catch (Exception e) {
            e.printStackTrace();
            return 16;
        }
    }

    /**
     * Boolean.parseBoolean gives true only for "true" in any letter case. A missing value or any
     * other text gives false.
     */
    public static boolean getShowMapText(Map<String, String> params) {
        String showMapText = params.get(SHOW_MAP_TEXT);
        try {
            return Boolean.parseBoolean(showMapText);
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * A null or empty attribute returns false without parsing.
     */
    public static boolean getShowLocation(Map<String, String> params) {
        String showLocation = params.get(SHOW_LOCATION);
        try {
            if (!TextUtils.isEmpty(showLocation)) {
                return Boolean.parseBoolean(showLocation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The map text is shown only when the attribute is present and parses to true.
     */
    public static boolean isZoomButtonEnable(Map<String, String> params) {
        String isZoomButtonEnable = params.get(ZOOM_BUTTON_ENABLE);
        if (isZoomButtonEnable != null) {
            try {
                return Boolean.parseBoolean(isZoomButtonEnable);
            } catch (Throwable t) {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Parses one point object from JSON. Returns null when fastjson yields no object, so callers
     * must check for a missing route end.
     */
    public static LatLng getRouteEnd(Map<String, String> params) {
        Point point = JSON.parseObject(params.get(ROUTE_END), Point.class);
        if (point != null) {
            return point.toLatLng();
        }
        return null;
    }

    /**
     * Same parsing as getRouteEnd, applied to the route start attribute.
     */
    public static LatLng getRouteStart(Map<String, String> params) {
        Point point = JSON.parseObject(params.get(ROUTE_START), Point.class);
        if (point != null) {
            return point.toLatLng();
        }
        return null;
    }

    public static Route getRoute(String routeString) {
        return JSON.parseObject(routeString, Route.class);
    }
}
