/*
 * Stand-in for the mini-app runtime's container context (the maker's, not rebuilt): the running
 * app's ids and, as the nav bar's actions ask of it, the page host's app information, code, router,
 * share data, menu and events (the screen's `core.IWMLContext`).
 */
package com.taobao.windmill.bundle.container.context;

public interface IWMLContext extends com.taobao.windmill.bundle.container.core.IWMLContext {
    String getContextId();

    String getAppId();
}
