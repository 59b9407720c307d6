package app.resources.ids;

import com.alibaba.icbu.app.aliexpress.seller.R;

/**
 * Animations of the photo viewer's toolbar.
 */
public final class AnimIds {

    private AnimIds() {
    }

    public static final int fadein = R.anim.fadein;
    public static final int fadeout = R.anim.fadeout;
}
