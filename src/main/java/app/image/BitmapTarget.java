package app.image;

import android.graphics.Bitmap;

/**
 * Where a display callback puts a loaded bitmap: a view that shows it.
 */
public interface BitmapTarget {

    void setBitmap(Bitmap bitmap);
}
