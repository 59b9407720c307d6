/*
 * Stand-in for the image loader library's failure listener (the other app version's framework,
 * which no file holds): the view, the address and the error code.
 */
package lib.common.image.loader.core.api.listener.result;

import android.widget.ImageView;

public interface ImageFailListener {
    void onFail(ImageView view, String url, int errorCode);
}
