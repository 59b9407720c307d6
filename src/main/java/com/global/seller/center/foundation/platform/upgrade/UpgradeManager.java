package com.global.seller.center.foundation.platform.upgrade;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The upgrade's set-up: keeps the parameters that describe this client (product, channel, version
 * code and name, language) for the update requests.
 */
public final class UpgradeManager {
    private static volatile Map<String, String> params = Collections.emptyMap();

    private UpgradeManager() {
    }

    public static void init(Map<String, String> upgradeParams) {
        params = Collections.unmodifiableMap(new HashMap<>(upgradeParams));
    }
}
