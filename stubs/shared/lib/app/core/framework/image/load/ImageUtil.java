/*
 * Stand-in for the seller-center framework's image helper (the maker's framework, not served): a
 * picture by its url into a view at the given size, through Glide, with a placeholder and an error
 * picture.
 */
package shared.lib.app.core.framework.image.load;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageUtil {
    public static void load(ImageView view, String url, int width, int height, int placeholderRes, int errorRes) {
        Glide.with(view.getContext()).load(url).override(width, height)
                .placeholder(placeholderRes).error(errorRes).into(view);
    }
}
