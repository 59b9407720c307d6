package app.res;

import com.alibaba.icbu.app.aliexpress.seller.R;

/**
 * Colours of the message screens.
 */
public final class ColorRes2 {

    private ColorRes2() {
    }

    public static final int iconColor = R.color.message_icon_color;

    // The message tab and the AI panel.
    public static final int colorSurface = R.color.message_color_surface;
    public static final int popupBackground = R.color.message_popup_background;
    public static final int tabNormalText = R.color.message_tab_normal_text;
    public static final int tabSelectedText = R.color.message_tab_selected_text;
    public static final int gradient_start_color = R.color.ai_gradient_start;
    public static final int gradient_end_color = R.color.ai_gradient_end;
    public static final int search_highlight = R.color.message_search_highlight;

    public static final int lzdTimeText = R.color.chat_time_text_lzd;
    public static final int unreadDesc = R.color.chat_unread_desc;
    public static final int readDesc = R.color.chat_read_desc;
}
