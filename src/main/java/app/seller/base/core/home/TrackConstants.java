package app.seller.base.core.home;

/** The home page's tracking names. */
public class TrackConstants {
    public static final String SPM_HOME = "a2a0c.homepage";
}
