/* Stand-in for the mini-app runtime's container context (the maker's, not rebuilt): the running app's ids. */
package com.taobao.windmill.bundle.container.context;

public interface IWMLContext {
    String getContextId();

    String getAppId();
}
