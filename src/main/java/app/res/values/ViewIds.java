/*
 * Maps the view ids and tag keys of the order pages to the names their code reads: the filter
 * conditions, action buttons, tips, reminders, tracking and search views. Each field is an R.id
 * value from the app's R, so findViewById, or setTag with a key, works with it on any layout or
 * view that uses that id. Another ViewIds exists in app.res, and a file that needs both must
 * qualify one.
 */
package app.res.values;

import com.alibaba.icbu.app.aliexpress.seller.R;

/** The views and tag keys of the order pages (second version), by the names that their code reads. */
public final class ViewIds {
    /**
     * The CONDITION_ fields serve as view ids or as tag keys. A key passed to setTag(int, Object)
     * must be an id resource, which each of these is.
     */
    public static final int CONDITIONS = R.id.CONDITIONS;
    public static final int CONDITION_FILTER = R.id.CONDITION_FILTER;
    public static final int CONDITION_FIRST = R.id.CONDITION_FIRST;
    public static final int CONDITION_SECOND = R.id.CONDITION_SECOND;
    public static final int CONDITION_TAB = R.id.CONDITION_TAB;
    public static final int CONDITION_TABS = R.id.CONDITION_TABS;
    public static final int CONDITION_TAG = R.id.CONDITION_TAG;
    public static final int actionBar = R.id.actionBar;
    public static final int actionButton = R.id.actionButton;
    public static final int actionLayout = R.id.actionLayout;
    public static final int applyButton = R.id.applyButton;
    public static final int button = R.id.button;
    /**
     * buttonTag and button_tag are two separate ids, not aliases, so swapping one for the other
     * finds a different view or tag.
     */
    public static final int buttonTag = R.id.buttonTag;
    public static final int button_bar = R.id.button_bar;
    public static final int button_tag = R.id.button_tag;
    public static final int closeButton = R.id.closeButton;
    public static final int conditionTag = R.id.conditionTag;
    public static final int contentPanel = R.id.contentPanel;
    public static final int countDownView = R.id.countDownView;
    public static final int dateRangeTitle = R.id.dateRangeTitle;
    public static final int dateRangeValue = R.id.dateRangeValue;
    public static final int floorContainer = R.id.floorContainer;
    public static final int label_tv = R.id.label_tv;
    public static final int list_layout = R.id.list_layout;
    public static final int logisticsList = R.id.logisticsList;
    public static final int message = R.id.message;
    public static final int pc_detail_btn = R.id.pc_detail_btn;
    public static final int recyclerView = R.id.recyclerView;
    public static final int reminder_icon = R.id.reminder_icon;
    public static final int reminder_tv = R.id.reminder_tv;
    public static final int resetButton = R.id.resetButton;
    public static final int searchBar = R.id.searchBar;
    public static final int sortTitle = R.id.sortTitle;
    public static final int sortValue = R.id.sortValue;
    public static final int tabChipGroup = R.id.tabChipGroup;
    public static final int tabTitle = R.id.tabTitle;
    public static final int tip_img = R.id.tip_img;
    public static final int tip_layout = R.id.tip_layout;
    public static final int tip_tv = R.id.tip_tv;
    /**
     * This is the same R.id.toolbar that ControllerBarIds.toolbar holds, so both names carry one
     * value.
     */
    public static final int toolbar = R.id.toolbar;
    public static final int value_tv = R.id.value_tv;
    public static final int viewTrackDetail = R.id.viewTrackDetail;

    private ViewIds() {
    }
}
