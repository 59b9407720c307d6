/*
 * Exposes three layout resource ids as constants, one of them a menu item layout.
 */
package app.resources2;

public final class LayoutRes2 {

    public static final int LAYOUT_RES_A = R.layout.activity_mpd;
    public static final int LAYOUT_RES_B = R.layout.vkds_loading_btn;
    public static final int MENU_ITEM = R.layout.log_widget_menu_item;

}
