/*
 * Wraps an AMap TextureMapView as a mini-app map component. The constructor builds the view from a
 * string parameter map and links the view's lifecycle to the host Activity through application
 * lifecycle callbacks. onAttachedToWebView must run first: it creates and resumes the view and
 * registers this object and a MapEventListener for map-loaded, marker, info-window, touch, gesture
 * and camera events. When the map finishes loading, update re-renders the whole map from the
 * parameters: markers, controls, shapes, tile layer, walking route and a camera fit. Taps, callout
 * taps and region changes are sent as JSON carrying eventType and bridgeId through the
 * MapEventFirer, if one is set.
 */
package com.taobao.windmill.api.basic.map;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.icbu.app.aliexpress.seller.R;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.TileOverlayOptions;
import com.amap.api.maps.model.UrlTileProvider;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.api.basic.map.model.CallbackMarker;
import com.taobao.windmill.api.basic.map.model.Callout;
import com.taobao.windmill.api.basic.map.model.Circle;
import com.taobao.windmill.api.basic.map.model.Control;
import com.taobao.windmill.api.basic.map.model.Position;
import com.taobao.windmill.api.basic.map.model.TileOverlay;
import com.taobao.windmill.rt.file.WMLFileManager;
import com.taobao.windmill.rt.runtime.AppInstance;
import com.taobao.windmill.service.IWMLImageService;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TBMiniAppMap  implements AMap.OnMapLoadedListener, AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener {
    private static final String TAG = TBMiniAppMap.class.getSimpleName();
    /**
     * Replaced by a copy on each update. The no-argument add helpers read it, and every outgoing
     * event takes its bridgeId from it.
     */
    private Map<String, String> mParams;
    private TextureMapView mMapView;
    private Activity mActivity;
    private MapEventFirer mEventFirer;
    /**
     * Filled from icon-decoding callbacks once each marker is actually added, and only for markers
     * with a non-empty id. onMarkerClick and onInfoWindowClick look up the tapped marker here to
     * recover the mini-app id.
     */
    private Map<Marker, String> markerIdMap = new HashMap<Marker, String>();
    /**
     * Controls are also AMap markers, so taps on them reach onMarkerClick too; this map is
     * consulted only after markerIdMap has no id for the marker.
     */
    private Map<Marker, String> controlIdMap = new HashMap<Marker, String>();
    /**
     * Blocks the Activity callbacks from calling onCreate and onResume before onAttachedToWebView
     * has done so itself. onAttachedToWebView clears the flag.
     */
    private boolean isFirstTime = true;     // 是否第 1 次加载 map
    /**
     * Reused by moveTo so that recentring keeps the zoom. generateMapView and zoomTo update it;
     * the default 16 remains when the view is built without parameters.
     */
    private float currentZoomLevel = 16;
    /**
     * Kept in fields because the walking-route search completes asynchronously, and
     * onRouteSearched needs the ends, colour and width when the result arrives.
     */
    private LatLng routeStart, routeEnd;
    private int routeColor;
    private double routeWidth;
    /**
     * The context is cast to Activity, so any other Context throws ClassCastException here.
     * mParams must be assigned before generateMapView, which reads it.
     */
    public TBMiniAppMap(Context context, Map map) {
        mActivity = (Activity) context;
        mParams = map;
        mMapView = generateMapView(context);
        final Application application = mActivity.getApplication();
        // Registered on the Application, so callbacks arrive for every Activity; each handler acts
        // only when the activity is the one hosting this map.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // 首次加载时 onCreate 由 onAttachedToWebView 调用
                if (!isFirstTime && activity == mActivity) {
                    mMapView.onCreate(savedInstanceState);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity == mActivity) {
                    // Destroys the view and removes this callback together, so the listener does
                    // not outlive its Activity. This is the only place the view itself is
                    // destroyed; onDestroy only clears the id maps.
                    mMapView.onDestroy();
                    application.unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (activity == mActivity) {
                    // Unlike create and resume, pause is not gated by isFirstTime.
                    mMapView.onPause();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (!isFirstTime && activity == mActivity) {
                    mMapView.onResume();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                if (activity == mActivity) {
                    mMapView.onSaveInstanceState(outState);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }
        });
    }

    /********************** [Initialize] *******************************************/

    private void addCircles() {
        // Each no-argument helper parses its part of mParams with TBMiniAppMapParamParser and
        // hands the result to the public overload of the same name; update calls these helpers.
        List<Circle> circles = TBMiniAppMapParamParser.getCircleList(mParams);
        addCircles(circles);
    }

    private void addControls() {
        List<Control> controls = TBMiniAppMapParamParser.getControlList(mParams);
        addControls(controls);
    }

    private void addMarkers() {
        List<com.taobao.windmill.api.basic.map.model.Marker> markers = TBMiniAppMapParamParser.getMarkerList(mParams);
        addMarkers(markers);
    }


    private void addPolygons() {
        List<com.taobao.windmill.api.basic.map.model.Polygon> polygons = TBMiniAppMapParamParser.getPolygonList(mParams);
        addPolygons(polygons);
    }


    private void addPolylines() {
        List<com.taobao.windmill.api.basic.map.model.Polyline> polylines = TBMiniAppMapParamParser.getPolylineList(mParams);
        addPolylines(polylines);
    }

    private void addTileOverlay() {
        TileOverlay tileOverlay = TBMiniAppMapParamParser.getTileOverlay(mParams);
        addTileOverlay(tileOverlay);
    }

    private void animateBounds() {
        // Include points from the parameters drive the automatic camera fit done at the end of
        // update.
        List points = TBMiniAppMapParamParser.getIncludePoints(mParams);
        animateBounds(points);
    }

    private int dp2px(double dpValue) {
        // Converts dp to pixels by multiplying by screen density; adding 0.5 before the int cast
        // rounds to the nearest pixel for non-negative values. Example: 10 dp at density 2.75
        // gives 27.5 + 0.5 = 28.0, so 28 px.
        final float scale = mActivity.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5);
    }

    private void drawRoute() {
        // 1. 检查前提条件
        routeStart = TBMiniAppMapParamParser.getRouteStart(mParams);
        routeEnd = TBMiniAppMapParamParser.getRouteEnd(mParams);
        routeColor = TBMiniAppMapParamParser.getRouteColor(mParams);
        routeWidth = TBMiniAppMapParamParser.getRouteWidth(mParams);
        // The fields are overwritten even when an end is missing. A search result arriving later
        // for an earlier route then finds null ends in onRouteSearched and draws nothing.
        if (routeStart == null || routeEnd == null) {
            return;
        }
        drawRouteInternal();
    }

    private void drawRouteInternal() {
        // 2. 规划路线
        try {
            // The search runs asynchronously. Its result goes to a MapRouteSearchListener built
            // with this map, and onRouteSearched turns a WalkRouteResult into a polyline. Any
            // exception, including null route ends, is printed and the route is skipped.
            RouteSearch routeSearch = new RouteSearch(mActivity);
            MapRouteSearchListener listener = new MapRouteSearchListener(this);
            routeSearch.setRouteSearchListener(listener);
            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(routeStart.latitude, routeStart.longitude),
                    new LatLonPoint(routeEnd.latitude, routeEnd.longitude));
            RouteSearch.WalkRouteQuery routeQuery = new RouteSearch.WalkRouteQuery(fromAndTo);
            routeSearch.calculateWalkRouteAsyn(routeQuery);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the map view with the zoom-button flag and an initial camera at the parsed centre and
     * zoom. As a side effect it stores the parsed zoom in currentZoomLevel.
     */
    private TextureMapView generateMapView(Context context) {
        TextureMapView view;
        if (mParams != null && !mParams.isEmpty()) {
            AMapOptions amapOptions = new AMapOptions();

            // 缩放按钮
            boolean zoomable = TBMiniAppMapParamParser.isZoomButtonEnable(mParams);
            amapOptions.zoomControlsEnabled(zoomable);

            // 中心点
            LatLng latLng = TBMiniAppMapParamParser.getLatLng(mParams);

            // 缩放的比例
            currentZoomLevel = TBMiniAppMapParamParser.getZoom(mParams);


            CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(currentZoomLevel).build();
            amapOptions.camera(cameraPosition);

            view = new TextureMapView(context, amapOptions);
        } else {
            // Null or empty parameters give a default view, and currentZoomLevel keeps its initial
            // 16.
            view = new TextureMapView(context);
        }
        return view;
    }

    private LatLng point2LatLng(Point point) {
        TextureMapView mapView = mMapView;
        // Converts a screen pixel inside the map view to a geographic coordinate using the map's
        // current projection.
        return mapView.getMap().getProjection().fromScreenLocation(point);
    }

    /**
     * Renders a control as a draggable marker pinned to a screen pixel. The icon size defaults to
     * the bitmap's own size, and a positive width or height in the Position (in dp) overrides it.
     * The pixel offset is measured from the map view's own left and top. Example: left 10 dp at
     * density 2 with the view's left at 0 puts the marker at x = 20.
     */
    private Marker renderControl(Position position, MarkerOptions markerOptions, Bitmap bitmap, AMap aMap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        double left = 0;
        double top = 0;
        if (position != null) {
            if (position.getWidth() > 0) {
                width = dp2px(position.getWidth());
            }
            if (position.getHeight() > 0) {
                height = dp2px(position.getHeight());
            }
            left = mMapView.getLeft() + dp2px(position.getLeft());
            top = mMapView.getTop() + dp2px(position.getTop());
        }

        markerOptions.draggable(true).icon(BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(bitmap, width, height, false)));
        Marker marker = aMap.addMarker(markerOptions);
        // Sets the marker by screen pixels, not geographic position, so the control stays at that
        // spot on screen as the map moves.
        marker.setPositionByPixels((int) left, (int) top);
        return marker;
    }

    /**
     * Scales the icon, attaches the callout as the marker's info window, adds the marker to the
     * map and returns the AMap marker so the caller can record its id.
     */
    private Marker renderMarker(com.taobao.windmill.api.basic.map.model.Marker marker, Bitmap bitmap, MarkerOptions markerOptions, AMap aMap) {
        // 1. marker icon
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Width and height are overridden independently, so the icon's aspect ratio can change.
        // Example: width 30 dp at density 3 becomes 90 px, while a height of 0 keeps the bitmap's
        // height.
        if (marker.getWidth() > 0) {
            width = dp2px(marker.getWidth());
        }
        if (marker.getHeight() > 0) {
            height = dp2px(marker.getHeight());
        }
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(bitmap,width,height,false)));

        // 2. infowindow
        Callout callout = marker.getCallout();
        if (callout != null) {
            markerOptions.setInfoWindowOffset(callout.getOffsetX(), callout.getOffsetY())
                    .snippet(callout.getDesc()).title(callout.getTitle());
        }

        Marker newMarker = aMap.addMarker(markerOptions);
        if (callout != null) {
            // A marker that has a callout opens its info window as soon as it is added, without
            // waiting for a tap.
            newMarker.showInfoWindow();
        }
        return newMarker;
    }

    private void showMapText() {
        boolean text = TBMiniAppMapParamParser.getShowMapText(mParams);
        mMapView.getMap().showMapText(text);
    }

    public void clear() {
        mMapView.getMap().clear();
    }

    public Context getContext() {
        return mActivity;
    }

    public View getView() {
        return mMapView;
    }

    /**
     * A null target is ignored. Otherwise the camera animates to the point at currentZoomLevel, so
     * the zoom set by zoomTo or the parameters is kept.
     */
    public void moveTo(LatLng latLng) {
        if (latLng == null) return;

        CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(currentZoomLevel).build();
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
        mMapView.getMap().animateCamera(cameraUpdate);
    }

    /**
     * Must be called before the map is used. It runs onCreate with no saved state, registers all
     * listeners, then resumes the view. Once the map has loaded, onMapLoaded triggers the first
     * full render through update.
     */
    public void onAttachedToWebView() {
        mMapView.onCreate(null);

        mMapView.getMap().setOnMapLoadedListener(this);
        mMapView.getMap().setOnMarkerClickListener(this);
        mMapView.getMap().setOnInfoWindowClickListener(this);
        // A single MapEventListener, given this map, handles touch, gesture and camera-change
        // callbacks.
        MapEventListener mapEventListener = new MapEventListener(this);
        mMapView.getMap().setOnMapTouchListener(mapEventListener);
        mMapView.getMap().setAMapGestureListener(mapEventListener);
        mMapView.getMap().setOnCameraChangeListener(mapEventListener);
        mMapView.onResume();
        isFirstTime = false;
    }

    /**
     * Clears only the marker and control id maps. The view is destroyed separately, from the
     * Activity destroy callback.
     */
    public void onDestroy() {
        if (markerIdMap != null) {
            markerIdMap.clear();
        }
        if (controlIdMap != null) {
            controlIdMap.clear();
        }
    }

    /************************ [Listener] ***********************************************/

    public void onInfoWindowClick(Marker marker) {
        // Without a firer every event is dropped silently. Markers with no recorded id, including
        // controls, produce no callout event.
        if (mEventFirer == null) return;

        String id = markerIdMap.get(marker);
        if (TextUtils.isEmpty(id)) {
            return;
        }
        CallbackMarker cbMarker = new CallbackMarker();
        cbMarker.setId(id);
        // The CallbackMarker holding the id is converted by fastjson to a JSONObject, which then
        // receives eventType and bridgeId before being sent as a string.
        JSONObject jsonObject = (JSONObject) JSON.toJSON(cbMarker);
        jsonObject.put("eventType", "onCalloutTap");
        jsonObject.put("bridgeId", TBMiniAppMapParamParser.getBridgeId(mParams));
        mEventFirer.fire(jsonObject.toJSONString());
    }

    public void onMapLoaded() {
        // The first render happens here, using the parameters given to the constructor, because
        // the map must be loaded before overlays are added.
        update(mParams);
    }

    public boolean onMarkerClick(Marker marker) {
        // Returns true on every path, including when no firer is set or the marker has no known
        // id.
        if (mEventFirer == null) return true;

        String id = markerIdMap.get(marker);
        // Marker ids are checked before control ids, so a tapped marker yields onMarkerTap and a
        // tapped control yields onControlTap. A marker found in neither map sends nothing.
        if (!TextUtils.isEmpty(id)) { // onMarkerTap
            CallbackMarker cbMarker = new CallbackMarker();
            cbMarker.setId(id);
            JSONObject jsonObject = (JSONObject) JSON.toJSON(cbMarker);
            jsonObject.put("eventType", "onMarkerTap");
            jsonObject.put("bridgeId", TBMiniAppMapParamParser.getBridgeId(mParams));
            mEventFirer.fire(jsonObject.toJSONString());
        } else {
            id = controlIdMap.get(marker);
            if (!TextUtils.isEmpty(id)) {
                CallbackMarker cbMarker = new CallbackMarker();
                cbMarker.setId(id);
                JSONObject jsonObject = (JSONObject) JSON.toJSON(cbMarker);
                jsonObject.put("eventType", "onControlTap");
                jsonObject.put("bridgeId", TBMiniAppMapParamParser.getBridgeId(mParams));
                mEventFirer.fire(jsonObject.toJSONString());
            }
        }
        return true;
    }

    public void onRegionChange() {
        if (mEventFirer == null) return;

        // 1. 当前显示的地理坐标点
        Point centerPoint = new Point();
        // Takes the view's centre pixel and converts it to a coordinate. Example: a 1080 x 1920
        // view gives pixel (540, 960). Integer division truncates odd sizes.
        centerPoint.x = mMapView.getWidth() / 2;
        centerPoint.y = mMapView.getHeight() / 2;
        LatLng latLng = point2LatLng(centerPoint);
        com.taobao.windmill.api.basic.map.model.Point point = com.taobao.windmill.api.basic.map.model.Point.fromLatLng(latLng);

        // 2. 转化成 json 字符串
        JSONObject jsonObject = (JSONObject) JSON.toJSON(point);
        jsonObject.put("eventType", "onRegionChange");
        jsonObject.put("bridgeId", TBMiniAppMapParamParser.getBridgeId(mParams));
        mEventFirer.fire(jsonObject.toJSONString());
    }

    /**
     * Only an error code of 1000 draws anything. The vertex list is the start point, then every
     * step's polyline points of every path in order, then the end point. Example: one path with
     * steps of 3 and 2 points gives 1 + 5 + 1 = 7 vertices. With a null result or no paths, the
     * line goes straight from start to end.
     */
    public void onRouteSearched(WalkRouteResult walkRouteResult, int errCode) {
        // 规划成功 (1000)
        if(errCode == 1000){
            // 规划路径点坐标
            if (routeStart == null || routeEnd == null) {
                return;
            }
            List<LatLng> points = new ArrayList<LatLng>();
            if (routeStart != null) {
                points.add(routeStart);
            }
            if(walkRouteResult != null && walkRouteResult.getPaths() != null) {
                if(walkRouteResult.getPaths().size() > 0) {
                    final WalkRouteResult walkRouteResult1 = walkRouteResult;
                    final List<WalkPath> list = walkRouteResult1.getPaths();

                    for (WalkPath walkPath :list) {
                        List<WalkStep> steps = walkPath.getSteps();
                        for (WalkStep walkStep : steps) {
                            List<LatLonPoint> ponits = walkStep.getPolyline();
                            for (LatLonPoint point : ponits) {
                                points.add(new LatLng(point.getLatitude(), point.getLongitude()));
                            }
                        }
                    }
                }
            }

            if (routeEnd != null) {
                points.add(routeEnd);
            }
            if (!points.isEmpty()) {
                TextureMapView mapView = mMapView;
                if (mapView != null) {
                    AMap map = mapView.getMap();
                    if (map != null) {
                        PolylineOptions polylineOptions = new PolylineOptions()
                                .addAll(points)
                                .width(dp2px(routeWidth)).color(routeColor);
                        map.addPolyline(polylineOptions);
                    }
                }
            }
        }
    }


    /**
     * A plain map tap carries only eventType and bridgeId, with no coordinates.
     */
    public void onTap() {
        if (mEventFirer == null) return;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("eventType", "onTap");
        jsonObject.put("bridgeId", TBMiniAppMapParamParser.getBridgeId(mParams));
        mEventFirer.fire(jsonObject.toJSONString());
    }

    /**
     * Until a firer is set, every outgoing event method returns without sending anything.
     */
    public void setEventFirer(MapEventFirer firer) {
        mEventFirer = firer;
    }

    /**
     * Turns on the location dot with the bundled location_point icon and this style. Each location
     * update is only logged, at error level; it is not sent as an event.
     */
    public void showLocation() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.location_point));//设置小蓝点的图标
        myLocationStyle.interval(1000);
        myLocationStyle.myLocationType(5);
        AMap aMap = mMapView.getMap();
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            public void onMyLocationChange(Location location) {
                Log.e(TAG, String.format("location is: %s", location.toString()));
            }
        });

    }

    /*************************** [Interfaces] ********************************************/

    /**
     * 更新地图
     * @param params
     */
    public void update(Map<String, String> params) {
        // Copies the parameters so that later changes to the caller's map do not affect rendering;
        // a null argument throws here. The map is cleared before anything is drawn, so repeated
        // updates replace overlays instead of stacking them.
        mParams = new HashMap<String, String>(params);
        AMap aMap = mMapView.getMap();
        aMap.clear();
        // Render Map Text
        showMapText();

        boolean showLocation = TBMiniAppMapParamParser.getShowLocation(mParams);
        if(showLocation){
            showLocation();
        }

        // The info-window adapter is set before the markers are added, so callouts shown during
        // rendering go through it.
        aMap.setInfoWindowAdapter(new DefaultInfoWindowAdapter(mActivity));

        // Render Markers
        addMarkers();
        // Render Controls
        addControls();
        // Render Polygons
        addPolygons();
        // Render Polylines
        addPolylines();
        // Render Circles
        addCircles();
        // Render Tile Layer
        addTileOverlay();
        // Render Route
        LatLng routeStart = TBMiniAppMapParamParser.getRouteStart(mParams);
        LatLng routeEnd = TBMiniAppMapParamParser.getRouteEnd(mParams);
        // update checks the route ends here, and drawRoute then parses them again into the fields
        // read by onRouteSearched.
        if (routeStart != null && routeEnd != null) {
            drawRoute();
        }

        // Auto Zoom
        animateBounds();
    }

    /**
     * 地图缩放
     * @param zoomLevel
     */
    public void zoomTo(float zoomLevel) {
        // Stores the level so that a later moveTo keeps this zoom.
        currentZoomLevel = zoomLevel;
        CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(zoomLevel);
        mMapView.getMap().animateCamera(cameraUpdate);
    }

    /**
     * 加圆圈
     * @param circleList
     */
    public void addCircles(List<Circle> circleList) {
        // Adds one circle per entry. Stroke and fill colours are parsed by
        // TBMiniAppMapColorParser, the stroke width is converted from dp to pixels, and the radius
        // is passed as given. Null or empty lists do nothing.
        if (circleList != null && !circleList.isEmpty()) {
            AMap map = mMapView.getMap();
            for (Circle circleData : circleList) {
                CircleOptions circleOptions = new CircleOptions().center(circleData.getCenter())
                        .strokeColor(TBMiniAppMapColorParser.parse(circleData.getColor()))
                        .fillColor(TBMiniAppMapColorParser.parse(circleData.getFillColor()))
                        .radius(circleData.getRadius())
                        .strokeWidth(dp2px(circleData.getStrokeWidth()));
                map.addCircle(circleOptions);
            }
        }
    }

    /**
     * 加UI
     * @param controls
     */
    public void addControls(List<Control> controls) {
        // An icon path starting with "/" is read from the app package: "local" is prefixed and the
        // result resolved by WMLFileManager, so "/img/a.png" becomes "local/img/a.png". That file
        // is decoded by BitmapDecodeTask; any other path is loaded by IWMLImageService. The id is
        // recorded only when the callback renders the control. The outer catch covers the whole
        // loop, so an exception for one control stops the rest.
        if (controls == null || controls.isEmpty()) {
            return;
        }
        try {
            final AMap aMap = mMapView.getMap();
            for (Control control : controls) {
                final String id = control.getId();
                // Declared final because the anonymous image callbacks capture them after this
                // loop iteration has ended.
                final MarkerOptions markerOptions = new MarkerOptions();
                final Position position = control.getPosition();
                final String iconPath = control.getIconPath(); // 本地或网络图片
                // 1. local file
                if (iconPath.startsWith("/")) {
                    String localPath = WMLFileManager.getInstance().getLocalZipFilePath("local" + iconPath, AppInstance.WMLocalResType.image);
                    BitmapDecodeTask task = new BitmapDecodeTask(new BitmapDecodeTask.OnDecodedListener() {
                        @Override
                        public void onDecoded(Bitmap bitmap) {
                            Marker marker = renderControl(position, markerOptions, bitmap, aMap);
                            controlIdMap.put(marker, id);
                        }
                    });
                    task.execute(localPath);
                } else {
                // 2. net image
                    IWMLImageService imageService = WMLServiceManager.getService(IWMLImageService.class);
                    imageService.loadImage(iconPath, null, new IWMLImageService.ImageListener() {
                        @Override
                        public void onImageFinish(Drawable drawable) {
                            try {
                                // Only a BitmapDrawable can be used. Any other drawable throws
                                // ClassCastException, which is caught here, and that control is
                                // simply not added.
                                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                                Marker marker = renderControl(position, markerOptions, bitmap, aMap);
                                controlIdMap.put(marker, id);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加地区覆盖物
     * @param polygons
     */
    public void addPolygons(List<com.taobao.windmill.api.basic.map.model.Polygon> polygons) {
        // Each polygon's points are converted to LatLng in order; colours are parsed and the
        // stroke width is converted from dp. The try wraps the whole loop, so an exception stops
        // the polygons that follow.
        try {
            if (polygons != null && !polygons.isEmpty()) {
                for (com.taobao.windmill.api.basic.map.model.Polygon polyData : polygons) {
                    PolygonOptions polygonOptions = new PolygonOptions();
                    for (com.taobao.windmill.api.basic.map.model.Point point: polyData.getPoints()) {
                        polygonOptions.add(point.toLatLng());
                    }
                    polygonOptions.strokeColor(TBMiniAppMapColorParser.parse(polyData.getColor()))
                            .fillColor(TBMiniAppMapColorParser.parse(polyData.getFillColor()))
                            .strokeWidth(dp2px(polyData.getWidth()));
                    mMapView.getMap().addPolygon(polygonOptions);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加polyline
     * @param polylines
     */
    public void addPolylines(List<com.taobao.windmill.api.basic.map.model.Polyline> polylines) {
        // Each polyline takes its points, parsed colour, width converted from dp, and its dotted
        // flag. There is no try here, so exceptions propagate to the caller.
        if (polylines == null || polylines.isEmpty()) {
            return;
        }
        AMap aMap = mMapView.getMap();
        for (com.taobao.windmill.api.basic.map.model.Polyline polyline : polylines) {
            PolylineOptions options = new PolylineOptions();
            for (com.taobao.windmill.api.basic.map.model.Point point : polyline.getPoints()) {
                options.add(point.toLatLng());
            }
            // 路线颜色
            options.color(TBMiniAppMapColorParser.parse(polyline.getColor()));
            options.width(dp2px(polyline.getWidth()))
                    .setDottedLine(polyline.isDottedLine());
            aMap.addPolyline(options);
        }
    }

    /**
     * 加图层
     * @param tileOverlay
     */
    public void addTileOverlay(final TileOverlay tileOverlay) {
        // A null overlay does nothing. Tiles are fetched by URL with the overlay's tile size,
        // cached on disk under an amap_tile folder in the document directory, and also cached in
        // memory.
        if (tileOverlay == null) {
            return;
        }
        AMap aMap = mMapView.getMap();

        String msg = String.format("tileOverlay width: %d, height: %d", tileOverlay.getTileWidth(), tileOverlay.getTileHeight());
        aMap.setMapTextZIndex(2);
        TileOverlayOptions options = new TileOverlayOptions()
                .tileProvider(new UrlTileProvider(tileOverlay.getTileWidth(), tileOverlay.getTileHeight()) {
                    @Override
                    public URL getTileUrl(int x, int y, int zoom) {
                        try {
                            // Builds the tile URL from the base URL, zoom and tile coordinates,
                            // with the zoom repeated in the file name. Example: base B, zoom 12, x
                            // 3, y 5 gives "B/12/3-5-12.png". A malformed URL is printed and null
                            // is returned for that tile.
                            String s = String.format("%s/%d/%d-%d-%d.png",tileOverlay.getUrl(), zoom, x, y, zoom);
                            return new URL(s);
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                })
                .zIndex((float) tileOverlay.getzIndex())
                .diskCacheEnabled(true) // 开启瓦片图磁盘缓存
                .diskCacheDir(WMLFileManager.getInstance().getDocumentDirectory() + File.separator + "amap_tile") // 瓦片图磁盘缓存路径
                .diskCacheSize(100000) // 磁盘缓存最大值
                .memoryCacheEnabled(true)   // 开启内存缓存
                .memCacheSize(100000); // 内存缓存最大值
        aMap.addTileOverlay(options);
    }

    /**
     * 自动缩放地图
     * @param points
     */
    public void animateBounds(List<LatLng> points) {
        // Builds bounds that enclose every point and asks AMap for the zoom level and centre that
        // span them with zero padding. It then animates there; the Pair holds zoom first and
        // centre second. Null or empty lists leave the camera where it is.
        if (points != null && !points.isEmpty()) {
            AMap aMap = mMapView.getMap();
            LatLngBounds.Builder builder = LatLngBounds.builder();
            for (LatLng point: points) {
                builder.include(point);
            }
            LatLngBounds bounds = builder.build();
            Pair<Float, LatLng> zoomLevel = aMap.calculateZoomToSpanLevel(0, 0, 0, 0, bounds.northeast, bounds.southwest);
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(zoomLevel.second, zoomLevel.first);
            aMap.animateCamera(cameraUpdate, null);
        }
    }

    /**
     * 加标注点
     * @param markers
     */
    public void addMarkers(List<com.taobao.windmill.api.basic.map.model.Marker> markers) {
        // Options come from the raw marker: alpha, anchor, position, rotation and title. The icon
        // is loaded with the same rule as controls: a path starting with "/" is a package file,
        // anything else goes to the image service. Markers with an empty id are still drawn but
        // not recorded, so tapping them sends no event.
        if (markers == null || markers.isEmpty()) {
            return;
        }
        try {
            final AMap aMap = mMapView.getMap();
            for (final com.taobao.windmill.api.basic.map.model.Marker rawMarker : markers) {
                final String id = rawMarker.getId();
                final MarkerOptions markerOptions = new MarkerOptions().alpha(rawMarker.getAlpha()).
                        anchor(rawMarker.getAnchorX(), rawMarker.getAnchorY()). // 标识图标定位点
                        position(rawMarker.getLatLng()).rotateAngle((float) rawMarker.getRotate()).
                        title(rawMarker.getTitle()); // 标识标题
                // 1. local file
                String iconPath = rawMarker.getIconPath(); // 本地或网络图标地址
                if (iconPath.startsWith("/")) {
                    String localPath = WMLFileManager.getInstance().getLocalZipFilePath("local" + rawMarker.getIconPath(), AppInstance.WMLocalResType.image);
                    BitmapDecodeTask task = new BitmapDecodeTask(new BitmapDecodeTask.OnDecodedListener() {
                        @Override
                        public void onDecoded(Bitmap bitmap) {
                            Marker marker = renderMarker(rawMarker, bitmap, markerOptions, aMap);
                            if (!TextUtils.isEmpty(id)) {
                                markerIdMap.put(marker, id);
                            }
                        }
                    });
                    task.execute(localPath);
                } else {
                // 2. net image
                    IWMLImageService imageService = WMLServiceManager.getService(IWMLImageService.class);
                    imageService.loadImage(iconPath, null, new IWMLImageService.ImageListener() {
                        @Override
                        public void onImageFinish(Drawable drawable) {
                            try {
                                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                                Marker marker = renderMarker(rawMarker, bitmap, markerOptions, aMap);
                                if (!TextUtils.isEmpty(id)) {
                                    markerIdMap.put(marker, id);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * draw route
     * @param routeStart
     * @param routeEnd
     * @param color
     * @param width
     */
    public void drawRoute(LatLng routeStart, LatLng routeEnd, int color, double width) {
        this.routeStart = routeStart;
        this.routeEnd = routeEnd;
        this.routeColor = color;
        this.routeWidth = width;
        this.drawRouteInternal();
    }
}
