/*
 * Stand-in for the seller-center framework's page names of the home module (the maker's framework,
 * not served): the tools page's.
 */
package lib.seller.app.core.home;

public class PageConstants {
    public static final String TOOLS_PAGE = "Page_tools";
}
