/*
 * Stand-in for the mini-app runtime's app manifest (the maker's, not rebuilt): the app's pages by
 * name (the home page under "homePage"), their kind, url, window and downgrade, and its tab bar.
 */
package com.taobao.windmill.bundle.container.core;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WMLAppManifest implements Serializable {
    public AppConfigModel.WindowModel defaultWindow;
    public Map<String, PageModel> pageList = new HashMap<>();
    public TabPageModel tabPageModel;

    public enum PageType {
        WEEX, WEB, H5, NATIVE
    }

    /** A page's name: its path without the query, the fragment and the leading slash. */
    public static String pageNameFilter(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        String name = path;
        int cut = name.indexOf('?');
        if (cut >= 0) {
            name = name.substring(0, cut);
        }
        cut = name.indexOf('#');
        if (cut >= 0) {
            name = name.substring(0, cut);
        }
        while (name.startsWith("/")) {
            name = name.substring(1);
        }
        return name;
    }

    public PageModel findPageByPageName(String pageName) {
        return pageList.get(pageNameFilter(pageName));
    }

    public static class PageModel implements Serializable {
        public PageType type;
        public String pageName;
        public String url;
        public String h5Url;
        public String downgrade;
        public AppConfigModel.WindowModel window;

        public PageModel(PageType type, String pageName, String url) {
            this.type = type;
            this.pageName = pageName;
            this.url = url;
        }

        public void setDowngrade(String downgrade, String h5Url) {
            this.downgrade = downgrade;
            this.h5Url = h5Url;
        }
    }

    public static class TabItemModel extends PageModel {
        public AppConfigModel.TabBarItemModel itemModel;

        public TabItemModel(PageType type, String pageName, String url, AppConfigModel.TabBarItemModel itemModel) {
            super(type, pageNameFilter(pageName), url);
            this.itemModel = itemModel;
        }
    }

    public static class TabPageModel extends PageModel {
        public List<TabItemModel> tabs;
        public AppConfigModel.TabBarModel tabBar;

        public TabPageModel(List<TabItemModel> tabs, AppConfigModel.TabBarModel tabBar) {
            super(null, "homePage", null);
            this.tabs = tabs;
            this.tabBar = tabBar;
        }

        public String getBackgroundColor() {
            return tabBar == null ? null : tabBar.backgroundColor;
        }

        public String getBorderColor() {
            return tabBar == null ? null : tabBar.borderColor;
        }

        /** The index of the tab showing the page, or -1. */
        public int isPathInTabs(String path) {
            String name = pageNameFilter(path);
            for (int i = 0; tabs != null && i < tabs.size(); i++) {
                if (TextUtils.equals(tabs.get(i).pageName, name)) {
                    return i;
                }
            }
            return -1;
        }
    }
}
