package res;

/**
 * Theme colour attributes of the stock page.
 */
public final class AttrRes {

    private AttrRes() {
    }

    public static final int primaryColor = R.attr.colorPrimary;
    public static final int warningColor = R.attr.colorError;
}
