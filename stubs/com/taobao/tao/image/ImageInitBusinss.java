// Stand-in for the image-strategy SDK's entry (the maker's SDK, which no registry serves): it keeps
// the host's support and, each time the configs change, reads the CDN settings of its config group
// from it.
package com.taobao.tao.image;

import android.app.Application;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ImageInitBusinss {
    public static final String CONFIG_GROUP = "android_image_strategy_config";
    static final String[] CONFIG_KEYS = {"aliCdnDomain", "domainDest", "domainConvertExcludePath"};

    private static ImageInitBusinss instance;

    private final Application application;
    private final IImageStrategySupport support;
    private volatile Map<String, String> configs = Collections.emptyMap();

    private ImageInitBusinss(Application application, IImageStrategySupport support) {
        this.application = application;
        this.support = support;
    }

    public static synchronized ImageInitBusinss newInstance(Application application, IImageStrategySupport support) {
        instance = new ImageInitBusinss(application, support);
        return instance;
    }

    public static synchronized ImageInitBusinss getInstance() {
        return instance;
    }

    public void notifyConfigsChange() {
        Map<String, String> read = new HashMap<>();
        for (String key : CONFIG_KEYS) {
            read.put(key, support.getConfigString(CONFIG_GROUP, key, ""));
        }
        configs = Collections.unmodifiableMap(read);
    }
}
