/*
 * Contract for a navigation-bar menu: built-in entries are added or removed by MENU_TYPE, custom
 * entries carry a title, url, style, icon and click listener, and the menu can be reset, shown or
 * hidden.
 */
package com.taobao.windmill.bundle.container.widget.navbar;

public interface IMenuAction {
    enum MENU_TYPE {
        SHARE,
        ABOUT,
        COMPLAINTS,
        HOME,
        AUTHORIZE_SETTING,
        CUSTOM
    }

    interface OnMenuItemClickListener {
        void onItemClick(String title);
    }

    void addItem(MENU_TYPE menuType);

    void removeItem(MENU_TYPE menuType);

    void addCustomItem(final String title, String url, String style, String iconUrl, final OnMenuItemClickListener menuItemClickListener);

    void resetMenu();

    void hideExtraView();

    void showMenu();

    void hideMenu();
}
