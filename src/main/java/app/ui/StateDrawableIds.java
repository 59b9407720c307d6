package app.ui;

import com.alibaba.icbu.app.aliexpress.seller.R;

/** Art that an image shows while it loads and when it fails. */
public final class StateDrawableIds {

    private StateDrawableIds() {
    }

    public static final int placeholderImage = R.drawable.chat_image_placeholder;
    public static final int errorImage = R.drawable.chat_video_load_error;
}
