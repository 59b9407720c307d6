package com.taobao.windmill.bundle.wopc.core;

import com.taobao.windmill.bundle.wopc.model.LicenseList;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The license lists of mini apps, by app key, while the app runs. */
public class LicenseListCache {
    private static final Map<String, LicenseList> LISTS = new ConcurrentHashMap<>();

    public static LicenseList get(String appKey) {
        return appKey == null ? null : LISTS.get(appKey);
    }

    public static void add(String appKey, LicenseList list) {
        LISTS.put(appKey, list);
    }

    public static boolean containsLicenseList(String appKey) {
        return appKey != null && LISTS.containsKey(appKey);
    }
}
