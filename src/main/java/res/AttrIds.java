package res;

/**
 * Theme attributes of the sales page.
 */
public final class AttrIds {

    private AttrIds() {
    }

    public static final int accent = R.attr.colorAccent;
}
