package res;

/**
 * Dimensions of the kit's status-bar views and rating views.
 */
public final class Dimens {

    private Dimens() {
    }

    public static final int status_bar_height = R.dimen.laz_status_bar_height;
    public static final int toolbar_height = R.dimen.laz_toolbar_height;
    public static final int DEFAULT_STAR_SIZE = R.dimen.laz_rating_star_size;
    public static final int PDP_STAR_SIZE = R.dimen.pdp_rating_star_size;
}
