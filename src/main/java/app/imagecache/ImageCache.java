/*
 * Declares a bitmap cache keyed by strings, with lookups, insertion and a listing of stored keys.
 */
package app.imagecache;

import android.graphics.Bitmap;

import java.util.Collection;

public interface ImageCache {
    Bitmap getBitmap(String key);
    Bitmap getCachedBitmap(String key);
    boolean put(String key,Bitmap bitmap);
    Collection<String> keys();
}
