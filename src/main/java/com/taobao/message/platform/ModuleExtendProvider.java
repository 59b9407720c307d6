package com.taobao.message.platform;

/**
 * Optional extension of the SDK's start: the external parts to set up once the accounts started.
 */
public interface ModuleExtendProvider {
    PlatformExternalProvider getPlatformExternalProvider();
}
