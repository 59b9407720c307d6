/*
 * Stand-in for GPUImage (jp.co.cyberagent.android.gpuimage), the OpenGL image filter library, in the
 * API of the version that the photo editor calls (filters in this package, a load listener,
 * GPUImageView.reInit). A renderer, not rebuilt: no OpenGL runs under this host, so the image is
 * kept as a bitmap and each filter is a colour matrix that a canvas applies.
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.util.Log;

import java.io.InputStream;

public class GPUImage {
    public enum ScaleType { CENTER_INSIDE, CENTER_CROP }

    public interface OnLoadImageListener {
        void onLoadImage(Bitmap bitmap);
    }

    private final Context context;
    private Bitmap image;
    private GPUImageFilter filter = new GPUImageFilter();
    private OnLoadImageListener onLoadImageListener;

    public GPUImage(Context context) {
        this.context = context;
    }

    public void setOnLoadImageListener(OnLoadImageListener listener) {
        onLoadImageListener = listener;
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
        if (bitmap != null && onLoadImageListener != null) {
            onLoadImageListener.onLoadImage(bitmap);
        }
    }

    public void setImage(Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            setImage(BitmapFactory.decodeStream(in));
        } catch (Exception e) {
            Log.w("GPUImage", "no image at " + uri, e);
        }
    }

    public void deleteImage() {
        image = null;
    }

    public Bitmap getBitmapWithFilterApplied() {
        return getBitmapWithFilterApplied(image);
    }

    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(filter.getColorMatrix()));
        new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
        return result;
    }
}
