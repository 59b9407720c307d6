/*
 * Computes the on-screen width and height, in pixels, for an image from its source size. Both
 * edges are kept between 60dp and 220dp while roughly keeping the aspect ratio.
 */
package app.chat;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import app.msgcenter.screen.ScreenConfig;

public class ImageSizeUtil {

    @NonNull
    public static Pair<Integer, Integer> calcImageSize(int width, int height) {
        // Non-positive sizes are replaced with 200dp by 220dp, which gives a ratio of 1.1.
        if (width <= 0) {
            width = ScreenConfig
                    .dpToPx(200f);
        }
        if (height <= 0) {
            height = ScreenConfig
                    .dpToPx(220f);
        }
        final int maxImageEdge = ScreenConfig
                .dpToPx(220f);
        final int minImageEdge = ScreenConfig
                .dpToPx(60f);
        final int showWidth;
        final int showHeight;
        float ratio = (float) height / (float) width;
        // Very tall images (height at least 2.5 times width) and very wide ones (at most 0.4) are
        // clamped to fixed 60dp by 220dp boxes.
        if ( ratio >= 2.5f) {
            showWidth = minImageEdge;
            showHeight = maxImageEdge;
        } else if (ratio <= 0.4f) {
            showWidth = maxImageEdge;
            showHeight = minImageEdge;
        } else {
            // If maxImageEdge is 660 px, a 400×300 image has ratio 0.75. It becomes 660 by
            // (int)(660×0.75)=495, and the computed edge is raised to minImageEdge if it falls
            // below it.
            if (ratio <= 1f) {
                showWidth = maxImageEdge;
                int height1 = (int) (maxImageEdge * ratio);
                showHeight = height1 >= minImageEdge ? height1 : minImageEdge;
            } else {
                int width1 = (int) (maxImageEdge / ratio);
                showWidth = width1 >= minImageEdge ? width1 : minImageEdge;
                showHeight = maxImageEdge;
            }
        }
        return new Pair<>(showWidth, showHeight);
    }
}
