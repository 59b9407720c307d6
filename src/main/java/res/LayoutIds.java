/*
 * Names layout resource ids from the R class of package res, since none is imported, for inflating
 * the product screens, their list rows and dialogs. Each field is a direct copy of one R.layout
 * entry. A new layout needs only one more line here, and removing a layout from the resources
 * breaks compilation here.
 */
package res;

/**
 * Layouts of the product screens, their rows and dialogs.
 */
public final class LayoutIds {

    private LayoutIds() {
    }

    /**
     * Field names mix camelCase and snake_case, and some differ from their layout file names, so
     * search by the R.layout name when tracing a field back to its file.
     */
    public static final int chipFilter = R.layout.chip_filter;
    public static final int constraintPage = R.layout.constraint_page;
    public static final int contentPage = R.layout.content_page;
    public static final int detailHeader = R.layout.detail_header;
    public static final int detailHeader2 = R.layout.detail_header2;
    /**
     * dialog_sheet and dialog_sheet_alt are two distinct layout ids. They are not configuration
     * variants of one file, which would share a single id.
     */
    public static final int dialog_sheet = R.layout.dialog_sheet;
    public static final int dialog_sheet_alt = R.layout.dialog_sheet_alt;
    /**
     * LayoutIds2.filter_screen exposes the same R.layout.filter_screen id, so both names inflate
     * one file.
     */
    public static final int filter_screen = R.layout.filter_screen;
    public static final int frameItem = R.layout.frame_item;
    public static final int frameToolbar = R.layout.frame_toolbar;
    public static final int item_card = R.layout.item_card;
    public static final int listButtons = R.layout.list_buttons;
    public static final int listScreen = R.layout.list_screen;
    public static final int list_row = R.layout.list_row;
    public static final int price_edit_item = R.layout.price_edit_item;
    public static final int price_input = R.layout.price_input;
    public static final int priceText = R.layout.price_text;
    public static final int productCard = R.layout.product_card;
    public static final int product_screen = R.layout.product_screen;
    public static final int recyclerList = R.layout.recycler_list;
    public static final int refreshList = R.layout.refresh_list;
    public static final int searchBar = R.layout.search_bar;
    public static final int searchScreen = R.layout.search_screen;
    public static final int simpleItem = R.layout.simple_item;
    public static final int sku_country_price_item = R.layout.sku_country_price_item;
    public static final int spinnerDropDownItem = R.layout.product_spinner_dropdown_item;
    public static final int spinnerItem = R.layout.product_spinner_item;
    public static final int stockEdit = R.layout.stock_edit;
    public static final int stockEditItem = R.layout.stock_edit_item;
    public static final int storePager = R.layout.store_pager;
    public static final int swipeList = R.layout.swipe_list;
    public static final int tabPager = R.layout.tab_pager;
    public static final int tabsScreen = R.layout.tabs_screen;
    public static final int textPairItem = R.layout.text_pair_item;
    public static final int titleText = R.layout.title_text;
    public static final int toolbarList = R.layout.toolbar_list;
    public static final int toolbarPanel = R.layout.toolbar_panel;
    /**
     * These four short field names point at layouts whose names carry a product_ prefix, for
     * example skuRow to product_sku_row.
     */
    public static final int productRow = R.layout.product_row;
    public static final int skuRow = R.layout.product_sku_row;
    public static final int filterRow = R.layout.product_filter_row;
    public static final int cascadeRow = R.layout.product_cascade_row;

    // The chat's combined panel and translation loading dots.
    public static final int message_panel = R.layout.message_panel;
    public static final int appmsg_translation_loading_layout = R.layout.appmsg_translation_loading_layout;
}
