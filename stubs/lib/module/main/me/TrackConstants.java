/*
 * Stand-in for the other version's tracking page names of its account pages (the maker's
 * framework, not served).
 */
package lib.module.main.me;

public class TrackConstants {
    public static final String PAGE_GENERAL_INFO = "Page_generalinformation";
    public static final String PAGE_ME = "Page_me";
    public static final String ME_LOGOUT = "Page_me_logout";
    public static final String ME_SELLER_LOGO = "Page_me_sellerlogo";
}
