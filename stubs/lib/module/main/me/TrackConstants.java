/*
 * Stand-in for the other version's tracking page names of its account pages (the maker's
 * framework, not served).
 */
package lib.module.main.me;

public class TrackConstants {
    public static final String PAGE_GENERAL_INFO = "Page_generalinformation";
}
