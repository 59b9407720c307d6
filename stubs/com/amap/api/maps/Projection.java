/*
 * Stand-in for the map SDK's projection (the maker's SDK, not rebuilt): Web Mercator, a world of
 * 256 pixels at zoom 0 doubled at each level, the camera's target at the view's centre.
 */
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {
    private static final double MAX_LATITUDE = 85.05112878;
    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    /** A point's place in a world of the given size in pixels. */
    static double[] world(LatLng point, double size) {
        double latitude = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, point.latitude));
        double sin = Math.sin(Math.toRadians(latitude));
        double x = (point.longitude + 180) / 360 * size;
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
        return new double[]{x, y};
    }

    private double size() {
        return 256 * Math.pow(2, camera.zoom);
    }

    public Point toScreenLocation(LatLng point) {
        double size = size();
        double[] p = world(point, size);
        double[] c = world(camera.target, size);
        return new Point((int) Math.round(p[0] - c[0] + width / 2.0), (int) Math.round(p[1] - c[1] + height / 2.0));
    }

    public LatLng fromScreenLocation(Point point) {
        double size = size();
        double[] c = world(camera.target, size);
        double x = (c[0] + point.x - width / 2.0) / size;
        double y = (c[1] + point.y - height / 2.0) / size;
        double latitude = 90 - 360 * Math.atan(Math.exp((y - 0.5) * 2 * Math.PI)) / Math.PI;
        return new LatLng(latitude, x * 360 - 180);
    }

    /** Metres that one pixel spans at the camera's centre. */
    double metersPerPixel() {
        return 40075016.686 * Math.cos(Math.toRadians(camera.target.latitude)) / size();
    }
}
