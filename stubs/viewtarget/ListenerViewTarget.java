// Stand-in for the painter library's view target (the maker's image library): shows the loaded
// bitmap or drawable in its ImageView and keeps the request's listener, which the engine's request
// listener asks first.
package viewtarget;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

import imageloader.PhotoLoadListener;

public class ListenerViewTarget extends ImageViewTarget<Object> {
    private final PhotoLoadListener viewListener;

    public ListenerViewTarget(ImageView view, PhotoLoadListener viewListener) {
        super(view);
        this.viewListener = viewListener;
    }

    public PhotoLoadListener getViewListener() {
        return viewListener;
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        if (viewListener == null || !viewListener.onLoadStarted(getView())) {
            super.onLoadStarted(placeholder);
        }
    }

    @Override
    protected void setResource(Object resource) {
        if (resource instanceof Bitmap) {
            view.setImageBitmap((Bitmap) resource);
        } else {
            view.setImageDrawable((Drawable) resource);
        }
    }
}
