package transform;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

/**
 * Turns a bitmap into one for a target width and height, drawing on a pool; getID names the
 * transformation.
 */
public interface BitmapTransformation {
    Bitmap transform(@NonNull BitmapPool bitmapPool, @NonNull Bitmap bitmap, int width, int height);

    @NonNull
    String getID();
}
