/*
 * View ids of the middleware's dialogs and views, grouped by the layout prefix each id carries;
 * the layouts themselves are listed in DialogLayouts.
 */
package res;

import com.alibaba.icbu.app.aliexpress.seller.R;

/** View ids of the middleware's dialogs and views. */
public final class DialogIds {
    /**
     * Ids of the action dialog, down to its optional check box row and that row's container.
     */
    public static final int icon = R.id.action_dialog_icon;
    public static final int title = R.id.action_dialog_title;
    public static final int subtitle = R.id.action_dialog_subtitle;
    public static final int cancel = R.id.action_dialog_cancel;
    public static final int confirm = R.id.action_dialog_confirm;
    public static final int divider = R.id.action_dialog_divider;
    public static final int checkBox = R.id.action_dialog_check_box;
    public static final int checkText = R.id.action_dialog_check_text;
    public static final int checkBoxContainer = R.id.action_dialog_check_container;
    /**
     * These three belong to the common status view.
     */
    public static final int statusIcon = R.id.common_status_icon;
    public static final int statusTitle = R.id.common_status_title;
    public static final int statusAction = R.id.common_status_action;
    /**
     * Ids of the empty view: its refresh control, icon and text.
     */
    public static final int refreshView = R.id.empty_view_refresh;
    public static final int emptyIcon = R.id.empty_view_icon;
    public static final int emptyText = R.id.empty_view_text;
    /**
     * The key and value views of one key-value row.
     */
    public static final int keyView = R.id.key_value_key;
    public static final int valueView = R.id.key_value_value;
    /**
     * The notice's action and close controls.
     */
    public static final int noticeAction = R.id.notice_action;
    public static final int noticeClose = R.id.notice_close;
    /**
     * Ids of the switch menu, including its mask and red-dot overlays.
     */
    public static final int switchTitle = R.id.switch_menu_title;
    public static final int switchButton = R.id.switch_menu_button;
    public static final int switchIcon = R.id.switch_menu_icon;
    public static final int maskView = R.id.switch_menu_mask;
    public static final int redDotView = R.id.switch_menu_red_dot;
    public static final int switchDivider = R.id.switch_menu_divider;
    /**
     * The popup action menu's container, found in the popupMenu layout.
     */
    public static final int container = R.id.popup_action_menu_container;
}
