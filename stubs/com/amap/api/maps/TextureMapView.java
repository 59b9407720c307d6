/*
 * Stand-in for the map SDK's map view (the maker's renderer, not rebuilt): a plain ground on which
 * its AMap draws the overlays (see AMap); touches go to the map, and the map is told it has loaded
 * once the view first resumes after its creation.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TextureMapView extends FrameLayout {
    private final AMap map;
    private final GestureDetector detector;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean created;
    private boolean loaded;

    public TextureMapView(Context context) {
        this(context, new AMapOptions());
    }

    public TextureMapView(Context context, AMapOptions options) {
        super(context);
        setWillNotDraw(false);
        setBackgroundColor(0xFFE9E5DC);
        map = new AMap(this, options.camera);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                map.tapped(e.getX(), e.getY());
                return true;
            }
        });
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        created = true;
    }

    public void onResume() {
        if (created && !loaded) {
            loaded = true;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    map.loaded();
                }
            });
        }
    }

    /**
     * Pausing does nothing in this stub, unlike the SDK's view, which pauses its map rendering
     * here.
     */
    public void onPause() {
    }

    public void onDestroy() {
        created = false;
    }

    /**
     * Nothing is written to outState in this stub, unlike the SDK's view, which saves its map
     * state here.
     */
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        map.touched(event);
        return detector.onTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        map.layoutInfoWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        map.draw(canvas, paint);
    }
}
