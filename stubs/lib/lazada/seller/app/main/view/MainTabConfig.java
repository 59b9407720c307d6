/*
 * Stand-in for the main page's tab set-up (the maker's framework, not served): the tabs of the
 * bottom bar and of the fragment factory, the classic or new home first, then the promotion data
 * tab where it is on, messages, news and me.
 */
package lib.lazada.seller.app.main.view;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import lib.foundation.shared.core.base.ui.widget.tab.TabItem;
import lib.foundation.shared.core.base.ui.widget.tab.TabManager;
import lib.seller.center.sdk.foundation.ui.tab.fragment.FragmentFactory;

public class MainTabConfig {
    public static void setup(Context context, boolean newHomepage, boolean showDataTab) {
        List<String> tags = new ArrayList<>();
        ArrayList<TabItem> items = new ArrayList<>();
        if (showDataTab) {
            add(tags, items, "fragment_ae_promotion_data", "Data");
        }
        add(tags, items, newHomepage ? "fragment_home_v2" : "fragment_home", "Home");
        add(tags, items, "fragment_message", "Messages");
        add(tags, items, "fragment_news", "News");
        add(tags, items, "fragment_set", "Me");
        FragmentFactory.getInstance().setTabs(tags);
        TabManager.getInstance().setTabs(items);
    }

    private static void add(List<String> tags, List<TabItem> items, String key, String title) {
        tags.add(key);
        TabItem item = new TabItem();
        item.key = key;
        item.title = title;
        item.normalColor = Color.GRAY;
        item.selectedColor = 0xFFFF6A00;
        item.bgColor = Color.WHITE;
        items.add(item);
    }
}
