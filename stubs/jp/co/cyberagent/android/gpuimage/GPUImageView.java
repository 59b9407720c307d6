/*
 * Stand-in for GPUImage's view (jp.co.cyberagent.android.gpuimage), a renderer not rebuilt: where the
 * library draws on a GL surface, this view shows the filtered bitmap of its GPUImage in an ImageView.
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class GPUImageView extends FrameLayout {
    private final GPUImage gpuImage;
    private final ImageView imageView;

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gpuImage = new GPUImage(context);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public GPUImage getGPUImage() {
        return gpuImage;
    }

    public void setScaleType(GPUImage.ScaleType scaleType) {
        imageView.setScaleType(scaleType == GPUImage.ScaleType.CENTER_CROP
                ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
    }

    public void setImage(Uri uri) {
        gpuImage.setImage(uri);
        requestRender();
    }

    public void setImage(Bitmap bitmap) {
        gpuImage.setImage(bitmap);
        requestRender();
    }

    public void setFilter(GPUImageFilter filter) {
        gpuImage.setFilter(filter);
        requestRender();
    }

    /** The library makes its surface anew here; this view has none, and drops the image shown. */
    public void reInit() {
        gpuImage.deleteImage();
        imageView.setImageDrawable(null);
    }

    public void requestRender() {
        imageView.setImageBitmap(gpuImage.getBitmapWithFilterApplied());
    }
}
