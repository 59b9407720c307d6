/*
 * Stand-in for the mini-app runtime's page host (the maker's, not rebuilt): the mini app's router,
 * its code (where it was opened from), its information and its id.
 */
package com.taobao.windmill.bundle.container.core;

import com.taobao.windmill.bundle.container.context.IWMLRouter;

public interface IWMLContext {
    IWMLRouter getRouter();

    AppCodeModel getAppCode();

    AppInfoModel getAppInfo();

    String getAppId();
}
