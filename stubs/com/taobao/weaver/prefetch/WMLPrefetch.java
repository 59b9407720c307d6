/*
 * Stand-in for the mini apps' data prefetch SDK (the maker's, not rebuilt): no prefetch handler
 * is registered here, so a prefetch asked is kept as its url alone, answers no data (null) and
 * reading data finds none; the external url hook that a page sets is kept.
 */
package com.taobao.weaver.prefetch;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WMLPrefetch {
    private static final WMLPrefetch INSTANCE = new WMLPrefetch();
    private final Map<String, Map<String, Object>> asked = new ConcurrentHashMap<>();

    public static WMLPrefetch getInstance() {
        return INSTANCE;
    }

    private IExternalUrlObtain externalUrlImpl;

    public interface IExternalUrlObtain {
        String getExternalUrl(String originUrl);
    }

    public String prefetchData(String url, Map<String, Object> params) {
        asked.put(url, params);
        return null;
    }

    public void setExternalUrlImpl(IExternalUrlObtain impl) {
        externalUrlImpl = impl;
    }

    public void getData(String key, GetPrefetchCallback callback) {
        PrefetchDataResponse response = new PrefetchDataResponse();
        response.performanceData = new PerformanceData();
        response.performanceData.setUrl(key);
        response.performanceData.setStatus(PerformanceData.PFResult.NO_DATA);
        callback.onError(response);
    }
}
