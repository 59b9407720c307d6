/*
 * Stand-in for the seller-center framework's image helper (the maker's framework, not served): a
 * picture by its path or url into a view, through Glide, at the given share of the view's size.
 */
package lib.foundation.common.core.util.ui.image;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoadUtil {
    public static void load(ImageView view, String url, float sizeMultiplier) {
        Glide.with(view.getContext()).load(url).sizeMultiplier(sizeMultiplier).into(view);
    }
}
