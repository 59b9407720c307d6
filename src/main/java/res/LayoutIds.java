package res;

import com.alibaba.icbu.app.aliexpress.seller.R;

/** Layouts of the chat's panels. */
public final class LayoutIds {
    public static final int message_panel = R.layout.message_panel;
    public static final int appmsg_translation_loading_layout = R.layout.appmsg_translation_loading_layout;
}
