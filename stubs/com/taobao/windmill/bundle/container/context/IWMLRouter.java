/* Stand-in for the mini-app runtime's page router (the maker's, not rebuilt): the page in front. */
package com.taobao.windmill.bundle.container.context;

public interface IWMLRouter {
    String getCurrentPagePath();
}
