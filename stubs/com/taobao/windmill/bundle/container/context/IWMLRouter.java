/* Stand-in for the mini-app runtime's page router (the maker's, not rebuilt): the page in front, a page opened, popped or downgraded in the app, a tab's page stack. */
package com.taobao.windmill.bundle.container.context;

public interface IWMLRouter {
    String getCurrentPagePath();

    void openPageInApp(String path, com.taobao.windmill.bundle.container.core.WMLAppManifest.PageType type);

    void openPage(String url);

    void openPageInApp(String path);

    boolean canBack();

    void popToHome(boolean force);

    void showErrorFragment(com.taobao.windmill.service.IWMLAppLoadService.WMLErrorInfo info);

    void pop();

    boolean downgradeCurrentPage(String path, boolean isHomePage);

    androidx.fragment.app.Fragment getCurrentFragment();

    void updateCurrentTabPage(java.util.ArrayList<com.taobao.windmill.bundle.container.router.WMLPageModel> pageStack,
            com.taobao.windmill.bundle.container.router.TabManager tabManager);
}
