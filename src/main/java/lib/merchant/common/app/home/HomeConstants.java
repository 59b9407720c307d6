package lib.merchant.common.app.home;

/** The second home page's tracking names. */
public class HomeConstants {
    public static final String PAGE_NAME = "Page_homepagev2";
}
