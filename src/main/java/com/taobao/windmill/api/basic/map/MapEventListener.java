/*
 * Receives touch, gesture and camera callbacks from the map and forwards only two of them to the
 * owning TBMiniAppMap. A single tap becomes onTap, and a finished camera move becomes
 * onRegionChange. Every other callback does nothing.
 */
package com.taobao.windmill.api.basic.map;

import android.view.MotionEvent;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.CameraPosition;

public class MapEventListener implements AMap.OnMapTouchListener, AMapGestureListener, AMap.OnCameraChangeListener{

    /**
     * Held strongly and used without a null check, so the constructor must receive a non-null map.
     */
    private TBMiniAppMap map;

    public MapEventListener(TBMiniAppMap map){
        this.map = map;
    }

    @Override
    public void onMapStable() {

    }

    @Override
    public void onDoubleTap(float v, float v1) {

    }

    @Override
    public void onSingleTap(float v, float v1) {
        map.onTap();
    }

    @Override
    public void onFling(float v, float v1) {

    }

    @Override
    public void onScroll(float v, float v1) {

    }

    @Override
    public void onLongPress(float v, float v1) {

    }

    @Override
    public void onDown(float v, float v1) {

    }

    @Override
    public void onUp(float v, float v1) {

    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Runs once per completed camera change, so intermediate onCameraChange steps trigger no
        // region updates.
        map.onRegionChange();
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {

    }
}
