/*
 * Holds one no-argument hook, initExternal, that sets up the app's external parts.
 */
package com.taobao.message.platform;

public interface PlatformExternalProvider {
    void initExternal();
}
