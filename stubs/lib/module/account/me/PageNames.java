/*
 * Stand-in for the other version's tracking name of its about page (the maker's framework, not
 * served).
 */
package lib.module.account.me;

public class PageNames {
    public static final String PAGE_NAME = "Page_about";
}
