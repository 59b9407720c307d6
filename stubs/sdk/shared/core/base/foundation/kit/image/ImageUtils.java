/*
 * Stand-in for the seller-center SDK's image helper (the other app version's framework, which no
 * file holds): a picture's link loaded into a view through Glide, at the size multiplier given.
 */
package sdk.shared.core.base.foundation.kit.image;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class ImageUtils {
    public static void loadImage(ImageView view, String url, float sizeMultiplier) {
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        Glide.with(view).load(url).apply(RequestOptions.sizeMultiplierOf(sizeMultiplier)).into(view);
    }
}
