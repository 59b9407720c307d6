package res;

/**
 * Themes of the order filters' pickers.
 */
public final class PickerIds {

    private PickerIds() {
    }

    public static final int dateRangePicker = R.style.OrderDateRangePicker;
}
