/*
 * Stand-in for the framework's bottom bar tabs (the maker's framework, not served): the tabs that
 * the main page's set-up gives.
 */
package lib.foundation.shared.core.base.ui.widget.tab;

import java.util.ArrayList;
import java.util.List;

public class TabManager {
    private static final TabManager INSTANCE = new TabManager();
    private final ArrayList<TabItem> tabs = new ArrayList<>();

    public static TabManager getInstance() {
        return INSTANCE;
    }

    public ArrayList<TabItem> getTabs() {
        return tabs;
    }

    public void setTabs(List<TabItem> items) {
        tabs.clear();
        tabs.addAll(items);
    }
}
