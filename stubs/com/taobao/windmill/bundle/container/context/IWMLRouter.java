/* Stand-in for the mini-app runtime's page router (the maker's, not rebuilt): the page in front, and a page opened in the app. */
package com.taobao.windmill.bundle.container.context;

public interface IWMLRouter {
    String getCurrentPagePath();

    void openPageInApp(String path, com.taobao.windmill.bundle.container.core.WMLAppManifest.PageType type);
}
