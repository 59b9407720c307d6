/*
 * Stand-in for the map SDK's location client (the maker's SDK, not rebuilt): a start answers the
 * platform's last known position of any provider, or error 12 when it has none.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class AMapLocationClient {
    private static String sApiKey;
    private final Context context;
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void setApiKey(String apiKey) {
        sApiKey = apiKey;
    }

    /**
     * The option is ignored, unlike the SDK's client, which takes the mode, interval and once
     * setting from it.
     */
    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * The listener is called once, on the calling thread, before this method returns; the SDK
     * instead locates asynchronously with its own engine and keeps reporting until stopped unless
     * set to locate once.
     */
    public void startLocation() {
        Location best = null;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            best = null;
        }
        if (listener != null) {
            listener.onLocationChanged(best == null ? new AMapLocation(12) : new AMapLocation(best));
        }
    }

    /**
     * Nothing runs between start and stop here, so there is nothing to stop.
     */
    public void stopLocation() {
    }

    public void onDestroy() {
        listener = null;
    }
}
