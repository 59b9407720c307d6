/*
 * Stand-in for the mini-app runtime's app configuration (the maker's, not rebuilt): the app's
 * app.json as fastjson reads it: kind, pages, web pages, window, tab bar and plug-ins.
 */
package com.taobao.windmill.bundle.container.core;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class AppConfigModel implements Serializable {
    public String appType;
    public boolean useLauncherLoading;
    public List<PageInfo> pages;
    public List<String> h5Pages;
    public WindowModel window;
    public TabBarModel tabBar;
    public Map<String, PluginModel> plugins;

    public static class PageInfo implements Serializable {
        public String pageName;
        public String pageUrl;
        public String h5Url;
        public DowngradeModel downgrade;
        public WindowModel window;
    }

    public static class DowngradeModel implements Serializable {
        public String android;
    }

    public static class WindowModel implements Serializable {
        public String defaultTitle;
        public String titleBarColor;
        public String navigationBarTextStyle;
        public boolean translucent;
        public boolean showNavigationBar = true;
        public boolean navigationBarForceEnable;
        public String navigationBarBackgroundBg;
        public String navigationBarTitleBg;
        public String navigationBarLogo;
        public String navigationBarTag;
        public boolean pullRefresh;
        public boolean disableScroll;
        public int pullInterceptDistance;
        public String backgroundTextStyle;
        public String backgroundImageUrl;
        public String backgroundImageResize;
        public String backgroundImageColor;
        public String backgroundColor;
    }

    public static class TabBarModel implements Serializable {
        public String textColor;
        public String selectedColor;
        public String backgroundColor;
        public String borderColor;
        public List<TabBarItemModel> items;
    }

    public static class TabBarItemModel implements Serializable {
        public String pagePath;
        public String name;
        public String icon;
        public String activeIcon;
        public String pageEvent;
    }

    public static class PluginModel implements Serializable {
        public String pluginId;
        public String bundlePath;
    }
}
