/*
 * Unchecked exception whose message names the permission missing from the manifest, or says none
 * are registered when given null.
 */
package com.zalnotra.android.share.utils.lazadapermissions;

/**
 * AndroidManifesst没有配置对应的权限
 */
public final class ManifestRegisterException extends RuntimeException {

    public ManifestRegisterException(String permission) {
        super(permission == null ? "No permissions are registered in the manifest file" : permission + ": Permissions are not registered in the manifest file");
    }
}
