/*
 * Holds the router's page table, keyed by URI path, plus two interceptor lists and single observer
 * slots. apply merges pages into the table, and getTarget looks one up by its exact key. The
 * getters return the live collections, so interceptors are added by changing the returned lists.
 */
package com.global.seller.center.middleware.core.nav;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The router's set-up, shared by every {@link Dragon}: its table of pages by path, its interceptors
 * and its observers.
 */
public class Configuration {

    /**
     * A later apply replaces any entry with the same key and keeps the rest.
     */
    private final Map<String, Target> targetMap = new HashMap<>();
    private final List<Interceptor> requestInterceptors = new ArrayList<>();
    private final List<Interceptor> targetInterceptors = new ArrayList<>();
    /**
     * No method in this class assigns these observers or allLimitH5, so callers of their getters
     * must expect null and false.
     */
    private TargetNotFoundObserver httpObservers;
    private TargetNotFoundObserver targetNotFoundObservers;
    private H5OrWeexObserver h5OrWeexObserver;
    private NaviExceptionObserver naviExceptionObserver;
    private boolean allLimitH5;

    public void apply(Map<String, Target> map) {
        targetMap.putAll(map);
    }

    /**
     * The lookup is exact, using keys in the form Urls.indexUrl produces; it returns null when no
     * page has that key.
     */
    public Target getTarget(String indexUrl) {
        return targetMap.get(indexUrl);
    }

    public Map<String, Target> getTargetMap() {
        return targetMap;
    }

    public List<Interceptor> getRequestInterceptors() {
        return requestInterceptors;
    }

    public List<Interceptor> getTargetInterceptors() {
        return targetInterceptors;
    }

    public TargetNotFoundObserver getHttpObservers() {
        return httpObservers;
    }

    public TargetNotFoundObserver getTargetNotFoundObservers() {
        return targetNotFoundObservers;
    }

    public H5OrWeexObserver getH5OrWeexObserver() {
        return h5OrWeexObserver;
    }

    public NaviExceptionObserver getNaviExceptionObserver() {
        return naviExceptionObserver;
    }

    public boolean isAllLimitH5() {
        return allLimitH5;
    }
}
