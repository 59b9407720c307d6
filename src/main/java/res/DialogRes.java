/*
 * Drawable and colour resources of the middleware's dialog, title bar and popup menu.
 */
package res;

import com.alibaba.icbu.app.aliexpress.seller.R;

/** Backgrounds and tints of the middleware's dialogs and title bar. */
public final class DialogRes {
    public static final int dialogBackground = R.drawable.middleware_dialog_background;
    /**
     * The title bar has a plain tint and a state-list tint, kept as separate colour resources.
     */
    public static final int titleBarTint = R.color.middleware_title_bar_tint;
    public static final int titleBarTintStateList = R.color.middleware_title_bar_tint_states;
    /**
     * The popup menu's text colours for normal and selected items, then its divider and
     * background.
     */
    public static final int textNormal = R.color.popup_menu_text_normal;
    public static final int textSelected = R.color.popup_menu_text_selected;
    public static final int divider = R.color.popup_menu_divider;
    public static final int background = R.color.popup_menu_background;
}
