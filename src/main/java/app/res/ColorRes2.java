/*
 * Maps the colour resource ids of the message and chat screens to the field names their view code
 * reads, so a resource can be renamed by changing only the right-hand side here. Each field holds
 * a generated R.color id, not a colour value, so callers still resolve it through a Context or
 * Resources. Another class named ColorRes2 exists in app.resids, so a file that needs both must
 * qualify one of them.
 */
package app.res;

import com.alibaba.icbu.app.aliexpress.seller.R;

/**
 * Colours of the message screens.
 */
public final class ColorRes2 {

    /**
     * The private constructor prevents instances, since the class only carries static ids.
     */
    private ColorRes2() {
    }

    public static final int iconColor = R.color.message_icon_color;

    // The chat's quick and auto replies.
    public static final int actionTextDisabled = R.color.auto_reply_action_disabled;
    /**
     * Enabled and disabled colours are separate ids, and the view code, not this class, picks
     * which one of each pair applies.
     */
    public static final int actionTextEnabled = R.color.auto_reply_action_enabled;
    public static final int buttonDisabledBackground = R.color.quick_reply_button_disabled_bg;
    public static final int buttonDisabledTextColor = R.color.quick_reply_button_disabled_text;
    public static final int buttonEnabledBackground = R.color.quick_reply_button_enabled_bg;
    public static final int buttonEnabledTextColor = R.color.quick_reply_button_enabled_text;
    public static final int itemText = R.color.quick_reply_item_text;
    public static final int lastItemText = R.color.quick_reply_last_item_text;
    public static final int keywordHighlight = R.color.quick_reply_keyword;
    public static final int manageButtonTextColor = R.color.quick_reply_manage_text;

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

    // The chat screen, its message rows and cards.
    public static final int dividerColor = R.color.chat_title_divider;
    public static final int languageSelected = R.color.chat_language_selected;
    public static final int languageUnselected = R.color.chat_language_unselected;
    public static final int leftTextColor = R.color.chat_text_incoming;
    public static final int rightTextColor = R.color.chat_text_outgoing;
    public static final int mallTextColor = R.color.chat_system_mall_text;
    public static final int refreshColorPrimary = R.color.chat_refresh_primary;
    public static final int refreshColorSecondary = R.color.chat_refresh_secondary;
    /**
     * The confirm text has one id per state, so a view that changes state has to set the other id
     * itself.
     */
    public static final int confirmTextEnabled = R.color.chat_input_confirm_enabled;
    public static final int confirmTextDisabled = R.color.chat_input_confirm_disabled;
}
