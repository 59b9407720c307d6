// Stand-in for the security SDK's entry point: only the dynamic data encryption that the app's
// encrypted caches use, done with AES under a key made once for the device. Its encrypted data
// store and static data encryption (the security image's keys) are not installed.
package com.taobao.wireless.security.sdk;

import android.content.Context;

import com.taobao.wireless.security.sdk.dynamicdataencrypt.IDynamicDataEncryptComponent;

public final class SecurityGuardManager {
    private static SecurityGuardManager instance;

    private final IDynamicDataEncryptComponent dynamicDataEncryptComp;

    private SecurityGuardManager(Context context) {
        dynamicDataEncryptComp = new IDynamicDataEncryptComponent(context.getApplicationContext());
    }

    public static synchronized SecurityGuardManager getInstance(Context context) {
        if (instance == null) {
            instance = new SecurityGuardManager(context);
        }
        return instance;
    }

    public IDynamicDataEncryptComponent getDynamicDataEncryptComp() {
        return dynamicDataEncryptComp;
    }

    public com.taobao.wireless.security.sdk.dynamicdatastore.IDynamicDataStoreComponent getDynamicDataStoreComp() {
        return null;
    }

    public com.taobao.wireless.security.sdk.staticdataencrypt.IStaticDataEncryptComponent getStaticDataEncryptComp() {
        return null;
    }
}
