/*
 * Stand-in for the mini-app runtime's page description (the maker's, not rebuilt): what a renderer
 * loads (its template, or its bundle url online), its name and url, and its performance records.
 */
package com.taobao.windmill.rt.runtime;

import com.taobao.windmill.bridge.WMLPerfLog;

public abstract class WMLPageObject {
    public enum LoadType {
        LOAD_FROM_FILE, LOAD_ONLINE
    }

    public String bundleUrl;
    public String pageUrl;
    public String pageName;
    public LoadType renderLoadType = LoadType.LOAD_FROM_FILE;
    public WMLPerfLog mPerfLog;
    public boolean lazyload;
    public boolean isDataPrefetch;
    public Object perfRecorder;

    /** The page's template, when it is loaded from one. */
    public String getTemplate() {
        return null;
    }

    public String getPageType() {
        return null;
    }
}
