/*
 * Maps the view ids of the log widget, each prefixed log_widget_ in R, to constant names. R is not
 * imported here, so it is app.resources2.R.
 */
package app.resources2;

/**
 * View ids of the log widget and its rows re-exposed under neutral constant names.
 */
public final class IdRes2 {

    public static final int TITLE_BAR = R.id.log_widget_title_bar;
    public static final int CONTENT_PANEL = R.id.log_widget_content_panel;
    public static final int TAB_BAR = R.id.log_widget_tab_bar;
    /**
     * The five ids from TAB_CRITICAL_TRACE to TAB_INFO are separate views, named for critical
     * trace, debug, time cost, error and info.
     */
    public static final int TAB_CRITICAL_TRACE = R.id.log_widget_tab_critical_trace;
    public static final int TAB_DEBUG = R.id.log_widget_tab_debug;
    public static final int TAB_TIME_COST = R.id.log_widget_tab_time_cost;
    public static final int TAB_ERROR = R.id.log_widget_tab_error;
    public static final int TAB_INFO = R.id.log_widget_tab_info;
    public static final int CLEAR_BUTTON = R.id.log_widget_clear;
    public static final int UPLOAD_BUTTON = R.id.log_widget_upload;
    public static final int ACTION_BUTTON = R.id.log_widget_action;
    public static final int LOG_LIST = R.id.log_widget_list;
    public static final int ITEM_TEXT = R.id.log_widget_item_text;
}
