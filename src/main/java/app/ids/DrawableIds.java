package app.ids;

import com.alibaba.icbu.app.aliexpress.seller.R;

/** Art of the photo preview. */
public final class DrawableIds {

    private DrawableIds() {
    }

    public static final int delete = R.drawable.photo_preview_delete;
}
