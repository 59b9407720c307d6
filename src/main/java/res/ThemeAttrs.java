package res;

/**
 * Theme attributes of the sale detail page.
 */
public final class ThemeAttrs {

    private ThemeAttrs() {
    }

    public static final int highlight_color = R.attr.colorAccent;
}
