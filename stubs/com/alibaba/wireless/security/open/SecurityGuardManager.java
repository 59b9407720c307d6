// Stand-in for the security SDK's entry (the maker's SDK, not served): its components (request
// signing, risk control) are not rebuilt, so none is installed and getInterface finds none.
package com.alibaba.wireless.security.open;

import android.content.Context;

public class SecurityGuardManager {
    private static volatile SecurityGuardManager instance;

    public static SecurityGuardManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SecurityGuardManager.class) {
                if (instance == null) {
                    instance = new SecurityGuardManager();
                }
            }
        }
        return instance;
    }

    /** The device-identity component: none is installed here. */
    public com.alibaba.wireless.security.open.umid.IUMIDComponent getUMIDComp() {
        return null;
    }

    /** The installed component of the given type: none here. */
    public <T> T getInterface(Class<T> type) {
        return null;
    }
}
