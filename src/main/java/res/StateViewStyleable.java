/*
 * Gathers styleable arrays and attribute indices from the imported app R class for six custom
 * views: an area image view, a status layout, two title bars, a page indicator and a multiple
 * status view. Each group is one int[] to pass to obtainStyledAttributes. Its indices are valid
 * only in the TypedArray built from that same array.
 */
package res;

import com.alibaba.icbu.app.aliexpress.seller.R;

/** Styleable attributes of the middleware's views. */
public final class StateViewStyleable {
    public static final int[] areaImageAttrs = R.styleable.AreaImageView;
    public static final int srcAttr = R.styleable.AreaImageView_area_src;

    /**
     * Four numbered status slots, each with an icon index and a text index, eight indices in all.
     * A slot's icon and text share the same word, one through four.
     */
    public static final int[] commonStatusLayoutAttrs = R.styleable.CommonStatusLayout;
    public static final int statusOneIconAttr = R.styleable.CommonStatusLayout_status_one_icon;
    public static final int statusOneTextAttr = R.styleable.CommonStatusLayout_status_one_text;
    public static final int statusTwoIconAttr = R.styleable.CommonStatusLayout_status_two_icon;
    public static final int statusTwoTextAttr = R.styleable.CommonStatusLayout_status_two_text;
    public static final int statusThreeIconAttr = R.styleable.CommonStatusLayout_status_three_icon;
    public static final int statusThreeTextAttr = R.styleable.CommonStatusLayout_status_three_text;
    public static final int statusFourIconAttr = R.styleable.CommonStatusLayout_status_four_icon;
    public static final int statusFourTextAttr = R.styleable.CommonStatusLayout_status_four_text;

    public static final int[] lazadaTitleBarAttrs = R.styleable.LazadaTitleBar;
    public static final int textColorAttr = R.styleable.LazadaTitleBar_ltb_text_color;
    public static final int backgroundColorAttr = R.styleable.LazadaTitleBar_ltb_background_color;
    public static final int backActionDrawableAttr = R.styleable.LazadaTitleBar_ltb_back_action_drawable;
    public static final int actionDrawableAttr = R.styleable.LazadaTitleBar_ltb_action_drawable;

    /**
     * This title bar's array yields a single index, the back_action attribute.
     */
    public static final int[] titleBarAttrs = R.styleable.CoTitleBar;
    public static final int showBackActionAttr = R.styleable.CoTitleBar_back_action;

    /**
     * Page count, current page, both dot drawables and spacing all come from this one array, so a
     * view reads them from a single TypedArray.
     */
    public static final int[] pageIndicatorAttrs = R.styleable.PageIndicator;
    public static final int pagesAttr = R.styleable.PageIndicator_indicator_pages;
    public static final int currentPageAttr = R.styleable.PageIndicator_indicator_current_page;
    public static final int indicatorAttr = R.styleable.PageIndicator_indicator_drawable;
    public static final int selectedIndicatorAttr = R.styleable.PageIndicator_indicator_selected_drawable;
    public static final int spacingAttr = R.styleable.PageIndicator_indicator_spacing;

    /**
     * Five indices, one for each status view slot: empty, error, loading, no network and content.
     */
    public static final int[] statusViewAttrs = R.styleable.MultipleStatusView;
    public static final int emptyViewAttr = R.styleable.MultipleStatusView_msv_empty_view;
    public static final int errorViewAttr = R.styleable.MultipleStatusView_msv_error_view;
    public static final int loadingViewAttr = R.styleable.MultipleStatusView_msv_loading_view;
    public static final int noNetworkViewAttr = R.styleable.MultipleStatusView_msv_no_network_view;
    public static final int contentViewAttr = R.styleable.MultipleStatusView_msv_content_view;
}
