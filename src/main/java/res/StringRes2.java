/*
 * Names the product screens' string resources from the R class of package res, since none is
 * imported. Every field name equals its R.string name, and entries run in character order of those
 * names, so a string can be found here by its resource name directly.
 */
package res;

/**
 * Texts of the product screens.
 */
public final class StringRes2 {

    private StringRes2() {
    }

    public static final int auditFailTitle = R.string.auditFailTitle;
    public static final int batchEditTitle = R.string.batchEditTitle;
    public static final int cancel = R.string.cancel;
    public static final int confirm = R.string.confirm;
    public static final int countryNameLabel = R.string.countryNameLabel;
    public static final int deleteFailed = R.string.deleteFailed;
    public static final int downShelfFailed = R.string.downShelfFailed;
    public static final int downShelfReasonTitle = R.string.downShelfReasonTitle;
    public static final int edit_stock_failed_tip = R.string.edit_stock_failed_tip;
    public static final int emptyHint = R.string.emptyHint;
    public static final int emptyKeywordHint = R.string.emptyKeywordHint;
    public static final int emptyPriceTypes = R.string.emptyPriceTypes;
    public static final int invalidSearch = R.string.invalidSearch;
    public static final int item_out_of_stock = R.string.item_out_of_stock;
    /**
     * item_type_12_label comes before item_type_1_label because ordering is by character and '2'
     * sorts before '_'. Fields exist only for types 1 to 4 and 12.
     */
    public static final int item_type_12_label = R.string.item_type_12_label;
    public static final int item_type_1_label = R.string.item_type_1_label;
    public static final int item_type_2_label = R.string.item_type_2_label;
    public static final int item_type_3_label = R.string.item_type_3_label;
    public static final int item_type_4_label = R.string.item_type_4_label;
    /**
     * no_sellable_quantity_format and sku_count_format carry a _format suffix; whether they take
     * arguments is set by the string resource, not here.
     */
    public static final int no_sellable_quantity_format = R.string.no_sellable_quantity_format;
    public static final int offlineConfirmMessage = R.string.offlineConfirmMessage;
    public static final int offlineTitle = R.string.offlineTitle;
    public static final int offlineUnavailableMessage = R.string.offlineUnavailableMessage;
    public static final int pendingSupplyPriceLabel = R.string.pendingSupplyPriceLabel;
    public static final int productEmptyHint = R.string.productEmptyHint;
    public static final int resetDialogTitle = R.string.resetDialogTitle;
    /**
     * There are four reset message fields but a single resetDialogTitle; choosing among the
     * messages is left to the code that builds the dialog.
     */
    public static final int resetMessageDefault = R.string.resetMessageDefault;
    public static final int resetMessageOneStopService = R.string.resetMessageOneStopService;
    public static final int resetMessagePop = R.string.resetMessagePop;
    public static final int resetMessagePopChoice = R.string.resetMessagePopChoice;
    public static final int sa_common_toast_search_sales_only = R.string.sa_common_toast_search_sales_only;
    public static final int sa_product_search_hint = R.string.sa_product_search_hint;
    public static final int saleEmptyHint = R.string.saleEmptyHint;
    public static final int searchEmptyHint = R.string.searchEmptyHint;
    public static final int searchHint = R.string.searchHint;
    public static final int sellable_quantity_label = R.string.sellable_quantity_label;
    public static final int skuCount = R.string.skuCount;
    public static final int skuStockLabel = R.string.skuStockLabel;
    public static final int sku_count_format = R.string.sku_count_format;
    public static final int sku_empty_hint = R.string.sku_empty_hint;
    public static final int sku_out_of_stock = R.string.sku_out_of_stock;
    /**
     * Stock threshold tips come in plain and _activity pairs, one pair for editing and one for
     * submission, four strings in all.
     */
    public static final int stock_below_threshold_activity_tip = R.string.stock_below_threshold_activity_tip;
    public static final int stock_below_threshold_tip = R.string.stock_below_threshold_tip;
    /**
     * Submission outcomes use separate resources: submitSuccess, plus submitFailed,
     * submit_fail_toast and submit_price_error for failures.
     */
    public static final int submitFailed = R.string.submitFailed;
    public static final int submitSuccess = R.string.submitSuccess;
    public static final int submit_fail_toast = R.string.submit_fail_toast;
    public static final int submit_price_error = R.string.submit_price_error;
    public static final int submit_stock_below_threshold_activity_tip = R.string.submit_stock_below_threshold_activity_tip;
    public static final int submit_stock_below_threshold_tip = R.string.submit_stock_below_threshold_tip;
    public static final int totalStock = R.string.totalStock;
    public static final int upShelfFailed = R.string.upShelfFailed;
}
