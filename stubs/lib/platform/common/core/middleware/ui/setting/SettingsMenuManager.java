/*
 * Stand-in for the framework's registry of settings rows (the maker's framework, not served): the
 * rows that a page adds, kept by group (their title res) and position (their summary res), a later
 * row taking the place of one at the same position; a group's rows become the menu list's items.
 */
package lib.platform.common.core.middleware.ui.setting;

import com.global.seller.center.middleware.ui.setting.SettingsMenu;
import com.taobao.qui.component.menuitem.CoMenuItemListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SettingsMenuManager {
    private static final SettingsMenuManager INSTANCE = new SettingsMenuManager();

    private final Map<Integer, TreeMap<Integer, SettingsMenu>> groups = new HashMap<>();

    public static SettingsMenuManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addMenu(SettingsMenu menu) {
        TreeMap<Integer, SettingsMenu> group = groups.get(menu.getTitleRes());
        if (group == null) {
            group = new TreeMap<>();
            groups.put(menu.getTitleRes(), group);
        }
        group.put(menu.getSummaryRes(), menu);
    }

    public synchronized void clearMenus(int group) {
        groups.remove(group);
    }

    public synchronized SettingsMenu getMenu(int group, int position) {
        TreeMap<Integer, SettingsMenu> menus = groups.get(group);
        return menus == null ? null : menus.get(position);
    }

    /** The group's rows in their order, as items of the given type (CoMenuItemListView.SettingsItem's TYPE_*). */
    public synchronized List<CoMenuItemListView.SettingsItem> getMenus(int group, int type) {
        List<CoMenuItemListView.SettingsItem> items = new ArrayList<>();
        TreeMap<Integer, SettingsMenu> menus = groups.get(group);
        if (menus != null) {
            for (SettingsMenu menu : menus.values()) {
                CoMenuItemListView.SettingsItem item = new CoMenuItemListView.SettingsItem()
                        .setType(type)
                        .setSettingText(menu.getLabel())
                        .setSettingRightText(menu.getHint());
                item.setTag(menu);
                items.add(item);
            }
        }
        return items;
    }
}
