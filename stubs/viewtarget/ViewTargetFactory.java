// Stand-in for the painter library's view target factory (the maker's image library): the target
// that a load into an ImageView goes to, with the request's listener.
package viewtarget;

import android.widget.ImageView;

import engine.ImageEngine;
import imageloader.PhotoLoadListener;

public class ViewTargetFactory {
    public ListenerViewTarget create(ImageView view, Class<?> resourceClass, PhotoLoadListener listener,
                                     ImageEngine engine, boolean autoRelease) {
        return new ListenerViewTarget(view, listener);
    }
}
