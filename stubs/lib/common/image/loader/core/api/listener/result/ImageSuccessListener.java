/*
 * Stand-in for the image loader library's success listener (the other app version's framework,
 * which no file holds): the view, the address and the picture loaded.
 */
package lib.common.image.loader.core.api.listener.result;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public interface ImageSuccessListener {
    void onSuccess(ImageView view, String url, Drawable drawable, boolean immediate, Object... extras);
}
