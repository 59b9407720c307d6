package res;

/**
 * Styles of the product and order dialogs.
 */
public final class StyleIds {

    private StyleIds() {
    }

    public static final int countryDialogTheme = R.style.ProductCountryDialog;
    public static final int dialogTheme = R.style.OrderBottomSheetDialog;
}
