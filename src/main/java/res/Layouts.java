package res;

/**
 * Layouts of the kit's status-bar toolbar.
 */
public final class Layouts {

    private Layouts() {
    }

    public static final int toolbar = R.layout.laz_status_toolbar;
    public static final int loading_fragment = R.layout.laz_loading_fragment;
}
