/*
 * Stand-in for the other version's table of plug-in page links (the maker's framework, not
 * served): this app's plug-in host has no holiday-mode page, so there is no link to open.
 */
package lib.module.main.me;

public class QapUrls {
    public static String getHolidayModeUrl() {
        return null;
    }
}
