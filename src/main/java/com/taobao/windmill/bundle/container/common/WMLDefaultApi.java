package com.taobao.windmill.bundle.container.common;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The container's own modules (the page's life, its navigation and title bar, the app's context),
 * which every mini app may call without a licence.
 */
public class WMLDefaultApi {
    private static final Set<String> DEFAULT_PROTOCOLS = new HashSet<>(Arrays.asList(
            "miniApp", "navigator", "navigationBar", "pageLife", "appContext"));

    public static boolean isDefault(String protocol) {
        return protocol != null && DEFAULT_PROTOCOLS.contains(protocol);
    }
}
