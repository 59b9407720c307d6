/*
 * Layout resources of the middleware's dialogs, status views and menus.
 */
package res;

import com.alibaba.icbu.app.aliexpress.seller.R;

/** Layouts of the middleware's dialogs and views. */
public final class DialogLayouts {
    public static final int actionDialog = R.layout.middleware_action_dialog;
    public static final int commonStatus = R.layout.middleware_common_status;
    public static final int keyValue = R.layout.middleware_key_value;
    public static final int notice = R.layout.middleware_notice;
    public static final int switchMenu = R.layout.middleware_switch_menu;
    public static final int noContent = R.layout.middleware_no_content;
    /**
     * The four status layouts: empty, error, loading and no network.
     */
    public static final int emptyLayout = R.layout.middleware_status_empty;
    public static final int errorLayout = R.layout.middleware_status_error;
    public static final int loadingLayout = R.layout.middleware_status_loading;
    public static final int noNetworkLayout = R.layout.middleware_status_no_network;
    /**
     * The popup menu layout; its container id is DialogIds.container.
     */
    public static final int popupMenu = R.layout.popup_action_menu;
}
