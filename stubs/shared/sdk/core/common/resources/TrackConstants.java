/*
 * Stand-in for the seller-center framework's tracking constants (the maker's framework, not
 * served): the page names that its callers read.
 */
package shared.sdk.core.common.resources;

public class TrackConstants {
    public static final String SHARE_PAGE = "Page_RealTime_Dashboard_Share";
}
