/* Stand-in for the mini-app runtime's pull-to-refresh service (the maker's, not rebuilt): the height of the refresh header that the host gives. */
package com.taobao.windmill.bundle.container.service;

public interface IWMLPullRefreshService {
    int getRefreshViewHeight();
}
