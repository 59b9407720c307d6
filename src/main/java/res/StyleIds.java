package res;

/**
 * Styles of the product dialogs.
 */
public final class StyleIds {

    private StyleIds() {
    }

    public static final int countryDialogTheme = R.style.ProductCountryDialog;
}
