/*
 * Stand-in for the framework's tracking names of the main page's tabs (the maker's framework, not served).
 */
package lib.foundation.shared.core.biz.home;

public class MainTabs {
    public static final String TAB_FRAGMENT_HOME = "Tab_Home";
    public static final String TAB_FRAGMENT_MESSAGE = "Tab_Message";
    public static final String TAB_FRAGMENT_SET = "Tab_Me";
    public static final String TAB_FRAGMENT_NEWS = "Tab_News";
}
