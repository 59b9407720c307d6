/*
 * Interface for reading configuration strings by key, optionally scoped by group or by a
 * shared-preference key, each with a default value. It also reports a downgrade flag.
 */
package com.taobao.message.kit.provider;

import androidx.annotation.NonNull;

public interface ConfigurableInfoProvider {
    String getOrangeConfig(String key, String group, String defaultValue);
    String getOrangeConfig(String key, String defaultValue);
    String getConfig(String key, String defaultValue);
    boolean isDowngrade();

    String getOrangeSpConfig(@NonNull String key, @NonNull String group, @NonNull String spKey, @NonNull String defaultValue);
}
