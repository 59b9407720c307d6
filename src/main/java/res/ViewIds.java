/*
 * Names view ids of the product screens from the R class of package res, since none is imported,
 * for findViewById lookups and menu item checks. Each field name repeats its R.id name exactly.
 * Variants such as recyclerView and recycler_view are therefore distinct ids, and the constant
 * chosen must match the id declared in the layout being searched. A lookup with an id the layout
 * does not declare returns null rather than failing here.
 */
package res;

/**
 * View ids of the product screens' layouts and menus.
 */
public final class ViewIds {

    private ViewIds() {
    }

    /**
     * Entries run in near-alphabetical order up to viewPager; after that, product, sku and filter
     * groups are appended unsorted.
     */
    public static final int action = R.id.action;
    public static final int actionButton = R.id.actionButton;
    public static final int action_search = R.id.action_search;
    /**
     * appBar, appBarLayout and app_bar are three separate ids. A layout declares one of them, so
     * use the one that layout declares.
     */
    public static final int appBar = R.id.appBar;
    public static final int appBarLayout = R.id.appBarLayout;
    public static final int app_bar = R.id.app_bar;
    public static final int avatar = R.id.avatar;
    public static final int backButton = R.id.backButton;
    public static final int badge = R.id.badge;
    public static final int barrier = R.id.barrier;
    public static final int bottom_bar = R.id.bottom_bar;
    public static final int button = R.id.button;
    public static final int cancel_button = R.id.cancel_button;
    public static final int caption = R.id.caption;
    /**
     * chipGroup breaks the alphabetical run between cardImage and cardName; order has no effect,
     * since each field stands alone.
     */
    public static final int cardImage = R.id.cardImage;
    public static final int chipGroup = R.id.chipGroup;
    public static final int cardName = R.id.cardName;
    public static final int cardPrice = R.id.cardPrice;
    public static final int cardStock = R.id.cardStock;
    public static final int confirm_button = R.id.confirm_button;
    public static final int constraintLayout = R.id.constraintLayout;
    public static final int container = R.id.container;
    public static final int content = R.id.content;
    public static final int content_layout = R.id.content_layout;
    public static final int counter = R.id.counter;
    public static final int detail = R.id.detail;
    public static final int divider = R.id.divider;
    public static final int filter_spinner = R.id.filter_spinner;
    public static final int firstButton = R.id.firstButton;
    public static final int firstLabel = R.id.firstLabel;
    public static final int footer = R.id.footer;
    public static final int footerLayout = R.id.footerLayout;
    public static final int frame = R.id.frame;
    public static final int frameContainer = R.id.frameContainer;
    public static final int header = R.id.header;
    public static final int headerLayout = R.id.headerLayout;
    public static final int headerText = R.id.headerText;
    public static final int hint_text = R.id.hint_text;
    public static final int iconView = R.id.iconView;
    public static final int image = R.id.image;
    public static final int imageView = R.id.imageView;
    public static final int input = R.id.input;
    public static final int item_list = R.id.item_list;
    public static final int itemList = R.id.itemList;
    public static final int itemTitle = R.id.itemTitle;
    public static final int label = R.id.label;
    public static final int list = R.id.list;
    public static final int name = R.id.name;
    public static final int pager = R.id.pager;
    public static final int panel = R.id.panel;
    /**
     * priceInput and price_input differ only in naming style and are separate R.id entries.
     */
    public static final int priceInput = R.id.priceInput;
    public static final int price_input = R.id.price_input;
    public static final int primaryButton = R.id.primaryButton;
    public static final int primaryText = R.id.primaryText;
    public static final int primary_text = R.id.primary_text;
    public static final int productDetailItem = R.id.productDetailItem;
    public static final int rating = R.id.rating;
    /**
     * list, item_list, itemList, recyclerView and recycler_view are all separate ids. Using the
     * wrong one makes findViewById return null in a layout that declares another.
     */
    public static final int recyclerView = R.id.recyclerView;
    public static final int recycler_view = R.id.recycler_view;
    public static final int refreshLayout = R.id.refreshLayout;
    public static final int search = R.id.search;
    public static final int searchbar = R.id.searchbar;
    public static final int searchButton = R.id.searchButton;
    public static final int searchInput = R.id.searchInput;
    public static final int secondButton = R.id.secondButton;
    public static final int secondaryButton = R.id.secondaryButton;
    public static final int secondaryText = R.id.secondaryText;
    public static final int secondLabel = R.id.secondLabel;
    public static final int secondList = R.id.secondList;
    public static final int shapeableContainer = R.id.shapeableContainer;
    public static final int shipping = R.id.shipping;
    public static final int sort_spinner = R.id.sort_spinner;
    /**
     * space and spacer are two different ids, not aliases.
     */
    public static final int space = R.id.space;
    public static final int spacer = R.id.spacer;
    public static final int spinner = R.id.spinner;
    public static final int stateView = R.id.stateView;
    public static final int stockEditText = R.id.stockEditText;
    public static final int subtitle = R.id.subtitle;
    public static final int subtitleText = R.id.subtitleText;
    public static final int subtitle_text = R.id.subtitle_text;
    /**
     * swipeRefresh, swipeRefreshLayout and swipe_refresh, together with refreshLayout above, are
     * four distinct values.
     */
    public static final int swipeRefresh = R.id.swipeRefresh;
    public static final int swipeRefreshLayout = R.id.swipeRefreshLayout;
    public static final int swipe_refresh = R.id.swipe_refresh;
    /**
     * tabLayout, tab_layout and tabs are separate ids, as are title, titleText and title_text
     * below.
     */
    public static final int tabLayout = R.id.tabLayout;
    public static final int tabTitle = R.id.tabTitle;
    public static final int tab_layout = R.id.tab_layout;
    public static final int tabs = R.id.tabs;
    public static final int textInput = R.id.textInput;
    public static final int title = R.id.title;
    public static final int titleText = R.id.titleText;
    public static final int title_text = R.id.title_text;
    public static final int toolbar = R.id.toolbar;
    public static final int top_title = R.id.top_title;
    public static final int value = R.id.value;
    public static final int viewPager = R.id.viewPager;
    /**
     * The product, sku and filter ids that follow are appended after the alphabetical run and are
     * not sorted among themselves.
     */
    public static final int productImage = R.id.productImage;
    public static final int productTitle = R.id.productTitle;
    public static final int productPrice = R.id.productPrice;
    public static final int productStock = R.id.productStock;
    public static final int productStatus = R.id.productStatus;
    public static final int productReason = R.id.productReason;
    public static final int productEditPrice = R.id.productEditPrice;
    public static final int productEditStock = R.id.productEditStock;
    public static final int productSkus = R.id.productSkus;
    public static final int productDownShelf = R.id.productDownShelf;
    public static final int productView = R.id.productView;
    public static final int skuImage = R.id.skuImage;
    public static final int skuName = R.id.skuName;
    public static final int skuAction = R.id.skuAction;
    public static final int skuList = R.id.skuList;
    /**
     * Three filter ids close the product screen entries before the two chat dot ids.
     */
    public static final int filterName = R.id.filterName;
    public static final int filterValue = R.id.filterValue;
    public static final int filterTerms = R.id.filterTerms;

    // The chat's combined panel and translation loading dots.
    public static final int dot_one = R.id.dot_one;
    public static final int dot_two = R.id.dot_two;
}
