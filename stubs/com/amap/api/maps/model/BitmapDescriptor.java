/*
 * Stand-in for the map SDK's icon (the maker's SDK, not rebuilt): a bitmap, or an app resource that
 * the map view decodes when it draws.
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    public final Bitmap bitmap;
    public final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }
}
