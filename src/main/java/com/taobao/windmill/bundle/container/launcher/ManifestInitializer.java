/*
 * Turns a parsed AppConfigModel into a WMLAppManifest and returns either that manifest or an error
 * code and message in InitResult. Pages become PageModels keyed by filtered page name, H5 pages
 * are added with the default window, and then a "homePage" entry is chosen: a tab page if any tab
 * item resolves to a known page, otherwise the first page, otherwise the first H5 page. With no
 * home candidate the result is BAD_APP_CONFIG, a null config gives APP_CONFIG_NOT_FOUND, and any
 * exception gives BAD_APP_CONFIG with the exception message.
 */
package com.taobao.windmill.bundle.container.launcher;

import com.taobao.windmill.bundle.container.common.WMLError;
import com.taobao.windmill.bundle.container.core.AppConfigModel;
import com.taobao.windmill.bundle.container.core.WMLAppManifest;
import com.taobao.windmill.bundle.container.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:
 * 清单文件初始化
 */
public class ManifestInitializer  {


    /**
     * 初始化小程序配置信息
     * @param config config信息
     * @return InitResult
     */
    public static InitResult loadAppConfig(AppConfigModel config) {
        // Any exception in the parsing below is turned into an error result, so callers get an
        // InitResult back instead of a thrown exception.
        try {
            InitResult initResult = new InitResult();
            if (config != null) {
                WMLAppManifest manifest = new WMLAppManifest();
                WMLAppManifest.PageModel pageModel;
                manifest.defaultWindow = config.window;
                List<AppConfigModel.PageInfo> pages = config.pages;
                if (pages != null) {
                    for (AppConfigModel.PageInfo pageInfo : pages) {
                        // Pages are keyed by the filtered name, so two pages that filter to the
                        // same name leave only the later one.
                        String pageName = WMLAppManifest.pageNameFilter(pageInfo.pageName);
                        WMLAppManifest.PageType pageType;
                        // The app type decides the type of every page at once: "webview" makes all
                        // of them WEB, anything else makes them WEEX.
                        if ("webview".equals(config.appType)) {
                            pageType = WMLAppManifest.PageType.WEB;
                        }else {
                            pageType = WMLAppManifest.PageType.WEEX;
                        }

                        pageModel = new WMLAppManifest.PageModel(pageType, pageName, pageInfo.pageUrl);
                        // Without a downgrade block only the H5 url is passed, with a null Android
                        // downgrade value.
                        if (pageInfo.downgrade != null) {
                            pageModel.setDowngrade(pageInfo.downgrade.android, pageInfo.h5Url);
                        } else {
                            pageModel.setDowngrade(null, pageInfo.h5Url);
                        }

                        // A page with no window of its own takes the default window.
                        pageModel.window = pageInfo.window == null ? manifest.defaultWindow : pageInfo.window;
                        manifest.pageList.put(pageName, pageModel);
                    }
                }
                List<String> h5Pages = config.h5Pages;
                if (h5Pages != null) {
                    for (String h5Page : h5Pages) {
                        String pageName = WMLAppManifest.pageNameFilter(h5Page);
                        // H5 pages use the raw entry as their url and always take the default
                        // window.
                        pageModel = new WMLAppManifest.PageModel(WMLAppManifest.PageType.H5, pageName, h5Page);
                        pageModel.window = manifest.defaultWindow;
                        manifest.pageList.put(pageName, pageModel);
                    }
                }
                // Tabs are built only from a non-empty item list; otherwise the first-page
                // fallback below picks the home page.
                if (config.tabBar != null && config.tabBar.items != null && !config.tabBar.items.isEmpty()) {
                    List<WMLAppManifest.TabItemModel> tabItemModelList = new ArrayList<>();

                    // 最多取5个tab，遇到无效页面时向后顺延
                    for (int i = 0, size = config.tabBar.items.size() <= 5 ? config.tabBar.items.size() : 5; i < size; i++) {
                        AppConfigModel.TabBarItemModel tabBarItemModel = config.tabBar.items.get(i);
                        String pageName = WMLAppManifest.pageNameFilter(tabBarItemModel.pagePath);
                        pageModel = manifest.pageList.get(pageName);
                        if (pageModel == null) {
                            // With five or fewer items, a missing page cannot be replaced, so
                            // fewer tabs result.
                            if (config.tabBar.items.size() > size) {
                                size++;
                            }
                        } else {
                            WMLAppManifest.TabItemModel tabItemModel = new WMLAppManifest.TabItemModel(pageModel.type, tabBarItemModel.pagePath, pageModel.url, tabBarItemModel);
                            tabItemModel.window = pageModel.window;
                            tabItemModelList.add(tabItemModel);
                        }
                    }
                    // If no tab item resolves, this branch adds nothing and the first-page
                    // fallback below runs.
                    if (!tabItemModelList.isEmpty()) {
                        WMLAppManifest.TabPageModel tabPageModel = new WMLAppManifest.TabPageModel(tabItemModelList, config.tabBar);
                        tabPageModel.window = manifest.defaultWindow;
                        manifest.tabPageModel = tabPageModel;
                        // The home entry shares the page map with real pages, so a page whose
                        // filtered name is "homePage" is replaced here.
                        manifest.pageList.put("homePage", tabPageModel);
                        initResult.WMLAppManifest = manifest;
                        return initResult;
                    }
                }

                // The first page is fetched by its filtered name, which the loop above added, and
                // its downgrade and window are set again to the same values before it becomes the
                // home page.
                if (pages != null && !pages.isEmpty()) {
                    AppConfigModel.PageInfo pageInfo = pages.get(0);
                    String pageName = WMLAppManifest.pageNameFilter(pageInfo.pageName);
                    pageModel = manifest.pageList.get(pageName);
                    if (pageInfo.downgrade != null) {
                        pageModel.setDowngrade(pageInfo.downgrade.android, pageInfo.h5Url);
                    } else {
                        pageModel.setDowngrade(null, pageInfo.h5Url);
                    }
                    pageModel.window = pageInfo.window == null ? manifest.defaultWindow : pageInfo.window;
                    manifest.pageList.put("homePage", pageModel);
                } else {
                    // Reached only when there are no regular pages, so the first H5 page becomes
                    // the home page.
                    if (h5Pages != null && !h5Pages.isEmpty()) {
                        String h5Page = h5Pages.get(0);
                        String pageName = WMLAppManifest.pageNameFilter(h5Page);
                        pageModel = manifest.pageList.get(pageName);
                        pageModel.window = manifest.defaultWindow;
                        manifest.pageList.put("homePage", pageModel);
                    } else {
                        // Neither a regular nor an H5 page exists, so there is no home page and no
                        // manifest is returned.
                        WMLError.ErrorType errorType = WMLError.ErrorType.BAD_APP_CONFIG;
                        initResult.errorCode =  errorType.errorCode;
                        initResult.errorMsg =  errorType.errorMsg;
                        return initResult;
                    }
                }

                // On success errorCode and errorMsg stay null; the manifest field is set only on
                // this path and the tab path.
                initResult.WMLAppManifest = manifest;
            } else {
                WMLError.ErrorType errorType = WMLError.ErrorType.APP_CONFIG_NOT_FOUND;
                initResult.errorCode =  errorType.errorCode;
                initResult.errorMsg =  errorType.errorMsg;
            }

            return initResult;
        } catch (Exception e) {
            LogUtils.e("ManifestInitializer","loadAppConfig",e);
            InitResult initResult = new InitResult();
            initResult.errorCode =  WMLError.ErrorType.BAD_APP_CONFIG.errorCode;
            initResult.errorMsg =  e.getMessage();
            return initResult;
        }
    }

    /**
     * 初始化结果
     */
    public static class InitResult {
        /**
         * 错误代码
         */
        public  String errorCode;

        /**
         * 错误信息
         */
        public String errorMsg;

        /**
         * 清单文件
         */
        public WMLAppManifest WMLAppManifest;

    }


}
