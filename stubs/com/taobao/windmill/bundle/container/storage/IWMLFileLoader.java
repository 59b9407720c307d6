/* Stand-in for the mini-app runtime's package reader (the maker's, not rebuilt): an app's configuration, information, page scripts and local files. */
package com.taobao.windmill.bundle.container.storage;

public interface IWMLFileLoader<T> {
    String loadAppConfig();

    String loadAppConfig(String subPackage);

    String loadAppInfo();

    String loadPageJs(String path);

    String getLocalPath(String path);
}
