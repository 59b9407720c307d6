package ids;

import com.alibaba.icbu.app.aliexpress.seller.R;

/** Placeholders of the zooming image pages: while loading or failed, and for no url. */
public final class ImagePlaceholders {

    private ImagePlaceholders() {
    }

    public static final int loadingResId = R.drawable.jdy_widget_default_pic;
    public static final int emptyResId = R.drawable.middleware_state_empty;
}
