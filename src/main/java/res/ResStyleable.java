/*
 * Exposes styleable arrays and index constants for the spinner and the price field, read from the
 * R class of package res since none is imported. A view passes the array to obtainStyledAttributes
 * and reads each attribute from the returned TypedArray at its index. The array and the index must
 * therefore come from the same styleable, or the read returns another attribute's value.
 */
package res;

/**
 * Styleable attributes of the product widgets (the spinner and the price field).
 */
public final class ResStyleable {

    private ResStyleable() {
    }

    /**
     * The DrariVanSpinner array has six indices: allText, a drawable with its tint and tint mode,
     * and text color and size.
     */
    public static final int[] DrariVanSpinner = R.styleable.DrariVanSpinner;
    public static final int DrariVanSpinner_allText = R.styleable.DrariVanSpinner_allText;
    public static final int DrariVanSpinner_drawable = R.styleable.DrariVanSpinner_drawable;
    public static final int DrariVanSpinner_drawableTint = R.styleable.DrariVanSpinner_drawableTint;
    public static final int DrariVanSpinner_drawableTintMode = R.styleable.DrariVanSpinner_drawableTintMode;
    public static final int DrariVanSpinner_textColor = R.styleable.DrariVanSpinner_textColor;
    public static final int DrariVanSpinner_textSize = R.styleable.DrariVanSpinner_textSize;
    /**
     * PriceEditText has eighteen indices. Field names follow the Styleable_attribute pattern of R,
     * so an attribute newly declared in the styleable needs one matching line here before code
     * using this class can read it.
     */
    public static final int[] PriceEditText = R.styleable.PriceEditText;
    public static final int PriceEditText_backgroundTint = R.styleable.PriceEditText_backgroundTint;
    public static final int PriceEditText_currency = R.styleable.PriceEditText_currency;
    public static final int PriceEditText_currencyMarginEnd = R.styleable.PriceEditText_currencyMarginEnd;
    public static final int PriceEditText_currencyTextColor = R.styleable.PriceEditText_currencyTextColor;
    public static final int PriceEditText_currencyTextSize = R.styleable.PriceEditText_currencyTextSize;
    public static final int PriceEditText_dividerSize = R.styleable.PriceEditText_dividerSize;
    public static final int PriceEditText_editTextPaddingBottom = R.styleable.PriceEditText_editTextPaddingBottom;
    public static final int PriceEditText_editTextPaddingEnd = R.styleable.PriceEditText_editTextPaddingEnd;
    public static final int PriceEditText_editTextPaddingStart = R.styleable.PriceEditText_editTextPaddingStart;
    public static final int PriceEditText_editTextPaddingTop = R.styleable.PriceEditText_editTextPaddingTop;
    public static final int PriceEditText_editTextWidth = R.styleable.PriceEditText_editTextWidth;
    public static final int PriceEditText_hint = R.styleable.PriceEditText_hint;
    public static final int PriceEditText_hintTextColor = R.styleable.PriceEditText_hintTextColor;
    /**
     * No default values live in this class; maxLength, supportFloatingPoint and the rest get their
     * fallbacks from whatever code reads the TypedArray.
     */
    public static final int PriceEditText_maxLength = R.styleable.PriceEditText_maxLength;
    public static final int PriceEditText_price = R.styleable.PriceEditText_price;
    public static final int PriceEditText_supportFloatingPoint = R.styleable.PriceEditText_supportFloatingPoint;
    public static final int PriceEditText_textColor = R.styleable.PriceEditText_textColor;
    public static final int PriceEditText_textSize = R.styleable.PriceEditText_textSize;
}
