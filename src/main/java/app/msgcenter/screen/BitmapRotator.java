package app.msgcenter.screen;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/** Turns a bitmap by a number of degrees, or scales it. */
public final class BitmapRotator {

    private BitmapRotator() {
    }

    /** A new bitmap turned clockwise by degrees (the given one is recycled); 0 gives it back. */
    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    /** The bitmap scaled to the given size (the emoji rain's pictures). */
    public static Bitmap transform(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
