// Stand-in for the painter library's non-view target (the maker's image library): a receiver of a
// loaded image that is not an ImageView, with the context that its load is tagged by.
package target;

import android.content.Context;
import android.graphics.drawable.Drawable;

public interface ImageTarget {
    Context getContext();

    void onResourceReady(Object resource);

    void onLoadFailed(Drawable errorDrawable);
}
