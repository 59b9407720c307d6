/*
 * Stand-in for the map SDK's map (the maker's renderer, not rebuilt): it keeps the camera, the
 * overlays added (circles, areas, lines, markers, tile layers) and the listeners. A camera change
 * happens at once (no animation) and is told to the camera listener; the view draws the overlays
 * plainly, with no streets or tiles; a tap on a marker's icon goes to the marker listener (which,
 * when it does not take it, opens the marker's info window), any other tap to the gesture listener;
 * an info window is the adapter's view (a title and snippet text without one), whose tap goes to
 * the info window listener; the device's spot is the platform's last known position.
 */
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    private final TextureMapView view;
    private CameraPosition camera;
    private final List<CircleOptions> circles = new ArrayList<>();
    private final List<PolygonOptions> polygons = new ArrayList<>();
    private final List<PolylineOptions> polylines = new ArrayList<>();
    private final List<Marker> markers = new ArrayList<>();
    private final List<TileOverlayOptions> tileOverlays = new ArrayList<>();
    private OnMapLoadedListener mapLoadedListener;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnMapTouchListener mapTouchListener;
    private AMapGestureListener gestureListener;
    private OnCameraChangeListener cameraChangeListener;
    private OnMyLocationChangeListener myLocationChangeListener;
    private InfoWindowAdapter infoWindowAdapter;
    private View infoWindow;
    private Marker infoWindowMarker;
    private MyLocationStyle myLocationStyle;
    private Location myLocation;
    private boolean mapText = true;
    private int mapTextZIndex;

    AMap(TextureMapView view, CameraPosition camera) {
        this.view = view;
        this.camera = camera != null ? camera : new CameraPosition.Builder().build();
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight());
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, null);
    }

    /**
     * The callback's onFinish runs before this method returns, since nothing is animated.
     */
    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        camera = update.apply(camera);
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
            cameraChangeListener.onCameraChangeFinish(camera);
        }
        markerChanged();
        if (callback != null) {
            callback.onFinish();
        }
    }

    /** The zoom (first) at which the box spans the view less the paddings, and its centre (second). */
    public Pair<Float, LatLng> calculateZoomToSpanLevel(int left, int right, int top, int bottom, LatLng northeast, LatLng southwest) {
        double width = Math.max(1, view.getWidth() - left - right);
        double height = Math.max(1, view.getHeight() - top - bottom);
        double[] ne = Projection.world(northeast, 256);
        double[] sw = Projection.world(southwest, 256);
        double zoom = Math.min(Math.log(width / Math.abs(ne[0] - sw[0])), Math.log(height / Math.abs(ne[1] - sw[1]))) / Math.log(2);
        float level = (float) Math.max(3, Math.min(20, zoom));
        LatLng center = new LatLng((northeast.latitude + southwest.latitude) / 2, (northeast.longitude + southwest.longitude) / 2);
        return new Pair<>(level, center);
    }

    /**
     * Map text is kept but draw never reads it, unlike the SDK, where this shows or hides the
     * map's labels.
     */
    public void showMapText(boolean show) {
        mapText = show;
    }

    /**
     * Kept but never read by draw, unlike the SDK, where it orders the labels among the overlays.
     */
    public void setMapTextZIndex(int zIndex) {
        mapTextZIndex = zIndex;
    }

    public void clear() {
        circles.clear();
        polygons.clear();
        polylines.clear();
        markers.clear();
        tileOverlays.clear();
        showInfoWindow(null);
    }

    /**
     * Circle, area and line adds return nothing here, unlike the SDK, which returns an overlay
     * object for later change or removal.
     */
    public void addCircle(CircleOptions options) {
        circles.add(options);
        view.invalidate();
    }

    public void addPolygon(PolygonOptions options) {
        polygons.add(options);
        view.invalidate();
    }

    public void addPolyline(PolylineOptions options) {
        polylines.add(options);
        view.invalidate();
    }

    /**
     * The layer is only listed: it is neither drawn nor invalidated, and no TileOverlay is
     * returned, unlike the SDK.
     */
    public void addTileOverlay(TileOverlayOptions options) {
        tileOverlays.add(options);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, this);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mapTouchListener = listener;
    }

    public void setAMapGestureListener(AMapGestureListener listener) {
        gestureListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    /**
     * Only the style's icon is read by draw, unlike the SDK, which also draws the accuracy circle
     * in the style's colours.
     */
    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    /** Looks the device's spot up once, after the caller's set-up, through the location client. */
    public void setMyLocationEnabled(boolean enabled) {
        myLocation = null;
        if (!enabled) {
            view.invalidate();
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AMapLocationClient client = new AMapLocationClient(view.getContext());
                client.setLocationListener(new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation location) {
                        if (location.getErrorCode() == 0) {
                            myLocation = location;
                            if (myLocationChangeListener != null) {
                                myLocationChangeListener.onMyLocationChange(location);
                            }
                        }
                    }
                });
                client.startLocation();
                view.invalidate();
            }
        });
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
    }

    /** Opens the marker's info window in place of the one open (null closes it); Marker.showInfoWindow asks it. */
    public void showInfoWindow(final Marker marker) {
        if (infoWindow != null) {
            view.removeView(infoWindow);
            infoWindow = null;
        }
        infoWindowMarker = marker;
        if (marker == null) {
            return;
        }
        View window = null;
        if (infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                window = infoWindowAdapter.getInfoContents(marker);
            }
        }
        if (window == null) {
            TextView text = new TextView(view.getContext());
            text.setBackgroundColor(0xFFFFFFFF);
            text.setTextColor(0xFF222222);
            text.setText(TextUtils.isEmpty(marker.getSnippet()) ? marker.getTitle() : marker.getTitle() + "\n" + marker.getSnippet());
            window = text;
        }
        window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoWindowClickListener != null) {
                    infoWindowClickListener.onInfoWindowClick(marker);
                }
            }
        });
        infoWindow = window;
        view.addView(window, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** A marker moved or the camera changed: the view lays out the info window and draws again. */
    public void markerChanged() {
        view.requestLayout();
        view.invalidate();
    }

    // ---- for the view ----

    void loaded() {
        if (mapLoadedListener != null) {
            mapLoadedListener.onMapLoaded();
        }
    }

    /**
     * Only down and up reach the gesture listener, plus single taps through tapped; unlike the
     * SDK, no scroll, fling, double tap or long press is reported, and dragging never moves the
     * camera.
     */
    void touched(MotionEvent event) {
        if (mapTouchListener != null) {
            mapTouchListener.onTouch(event);
        }
        if (gestureListener != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            gestureListener.onDown(event.getX(), event.getY());
        } else if (gestureListener != null && event.getActionMasked() == MotionEvent.ACTION_UP) {
            gestureListener.onUp(event.getX(), event.getY());
        }
    }

    void tapped(float x, float y) {
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (iconBounds(marker).contains((int) x, (int) y)) {
                if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                    showInfoWindow(marker);
                }
                return;
            }
        }
        if (gestureListener != null) {
            gestureListener.onSingleTap(x, y);
        }
    }

    void layoutInfoWindow() {
        if (infoWindow == null || infoWindowMarker == null) {
            return;
        }
        Rect icon = iconBounds(infoWindowMarker);
        int width = infoWindow.getMeasuredWidth();
        int height = infoWindow.getMeasuredHeight();
        int left = icon.centerX() - width / 2 + infoWindowMarker.options.infoWindowOffsetX;
        int top = icon.top - height + infoWindowMarker.options.infoWindowOffsetY;
        infoWindow.layout(left, top, left + width, top + height);
    }

    void draw(Canvas canvas, Paint paint) {
        Projection projection = getProjection();
        for (CircleOptions circle : circles) {
            Point center = projection.toScreenLocation(circle.center);
            float radius = (float) (circle.radius / projection.metersPerPixel());
            fill(paint, circle.fillColor);
            canvas.drawCircle(center.x, center.y, radius, paint);
            stroke(paint, circle.strokeColor, circle.strokeWidth, false);
            canvas.drawCircle(center.x, center.y, radius, paint);
        }
        for (PolygonOptions polygon : polygons) {
            Path path = path(projection, polygon.points, true);
            fill(paint, polygon.fillColor);
            canvas.drawPath(path, paint);
            stroke(paint, polygon.strokeColor, polygon.strokeWidth, false);
            canvas.drawPath(path, paint);
        }
        for (PolylineOptions polyline : polylines) {
            stroke(paint, polyline.color, polyline.width, polyline.dottedLine);
            canvas.drawPath(path(projection, polyline.points, false), paint);
        }
        paint.setPathEffect(null);
        for (Marker marker : markers) {
            Rect bounds = iconBounds(marker);
            Bitmap icon = bitmap(marker.options.icon);
            paint.setAlpha((int) (255 * marker.options.alpha));
            canvas.save();
            canvas.rotate(marker.options.rotateAngle, bounds.centerX(), bounds.bottom);
            if (icon != null) {
                canvas.drawBitmap(icon, null, bounds, paint);
            } else {
                // A marker without an icon is drawn as a plain filled oval of the 24 dp fallback
                // size, not the SDK's default pin image.
                fill(paint, 0xFFE53935);
                canvas.drawOval(bounds.left, bounds.top, bounds.right, bounds.bottom, paint);
            }
            canvas.restore();
        }
        if (myLocation != null) {
            Point spot = projection.toScreenLocation(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()));
            Bitmap icon = myLocationStyle == null ? null : bitmap(myLocationStyle.icon);
            paint.setAlpha(255);
            if (icon != null) {
                canvas.drawBitmap(icon, spot.x - icon.getWidth() / 2f, spot.y - icon.getHeight() / 2f, paint);
            } else {
                // Without a style icon the spot is a plain 8 dp dot with no accuracy circle,
                // unlike the SDK's default location marker.
                fill(paint, 0xFF1E88E5);
                canvas.drawCircle(spot.x, spot.y, 8 * view.getResources().getDisplayMetrics().density, paint);
            }
        }
    }

    private Rect iconBounds(Marker marker) {
        MarkerOptions options = marker.options;
        Point at = marker.pixels != null ? marker.pixels : getProjection().toScreenLocation(options.position);
        Bitmap icon = bitmap(options.icon);
        int size = (int) (24 * view.getResources().getDisplayMetrics().density);
        int width = icon != null ? icon.getWidth() : size;
        int height = icon != null ? icon.getHeight() : size;
        int left = Math.round(at.x - options.anchorU * width);
        int top = Math.round(at.y - options.anchorV * height);
        return new Rect(left, top, left + width, top + height);
    }

    private Bitmap bitmap(BitmapDescriptor descriptor) {
        if (descriptor == null) {
            return null;
        }
        return descriptor.bitmap != null ? descriptor.bitmap : BitmapFactory.decodeResource(view.getResources(), descriptor.resourceId);
    }

    private static Path path(Projection projection, List<LatLng> points, boolean close) {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            Point p = projection.toScreenLocation(points.get(i));
            if (i == 0) {
                path.moveTo(p.x, p.y);
            } else {
                path.lineTo(p.x, p.y);
            }
        }
        if (close) {
            path.close();
        }
        return path;
    }

    private static void fill(Paint paint, int color) {
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        paint.setColor(color);
    }

    private static void stroke(Paint paint, int color, float width, boolean dotted) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(width);
        paint.setPathEffect(dotted ? new DashPathEffect(new float[]{width * 2, width * 2}, 0) : null);
    }

    /**
     * Only onFinish exists here, unlike the SDK's callback, which also has onCancel; nothing is
     * ever cancelled in this stub.
     */
    public interface CancelableCallback {
        void onFinish();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }
}
