package res;

/**
 * Dividers of the order pages' lists.
 */
public final class DividerResIds {

    private DividerResIds() {
    }

    public static final int divider = R.drawable.order_v2_divider;
}
