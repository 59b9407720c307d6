// Stand-in for the security SDK's entry (the maker's SDK, not served): its components (request
// signing, risk control) are not rebuilt. getInterface hands out a signing component that adds no
// security headers and a flow-control component for which no answer asks a challenge (no risk
// control server here); it finds no other component.
package com.alibaba.wireless.security.open;

import android.content.Context;

import com.alibaba.wireless.security.open.middletier.IUnifiedSecurityComponent;
import com.alibaba.wireless.security.open.middletier.fc.IFCActionCallback;
import com.alibaba.wireless.security.open.middletier.fc.IFCComponent;

import java.util.HashMap;
import java.util.Map;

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

    /** The encrypted data store: none is installed here. */
    public com.alibaba.wireless.security.open.dynamicdatastore.IDynamicDataStoreComponent getDynamicDataStoreComp() {
        return null;
    }

    /** The static data store (the security image's app keys): none is installed here. */
    public com.alibaba.wireless.security.open.staticdatastore.IStaticDataStoreComponent getStaticDataStoreComp() {
        return null;
    }

    /** The static data encryption (under the security image's keys): none is installed here. */
    public com.alibaba.wireless.security.open.staticdataencrypt.IStaticDataEncryptComponent getStaticDataEncryptComp() {
        return null;
    }

    /** The device-identity component: none is installed here. */
    public com.alibaba.wireless.security.open.umid.IUMIDComponent getUMIDComp() {
        return null;
    }

    private static final IUnifiedSecurityComponent SIGNING = new IUnifiedSecurityComponent() {
        @Override
        public void init(HashMap<String, Object> params) {
        }

        @Override
        public Map<String, String> getSecurityFactors(HashMap<String, Object> data) {
            return new HashMap<>();
        }
    };

    private static final IFCComponent FLOW_CONTROL = new IFCComponent() {
        @Override
        public void setUp(Context context, Map<String, Object> extraInfo) {
        }

        @Override
        public String getFCPluginVersion() {
            return "";
        }

        @Override
        public boolean needFCProcessOrNot(int statusCode, HashMap<String, Object> headers, ResponseHeaderType type) {
            return false;
        }

        @Override
        public void processFCContent(int statusCode, HashMap<String, Object> headers, IFCActionCallback callback, ResponseHeaderType type) {
        }
    };

    /** The component of the given type: the signing and flow-control ones above, no other. */
    public <T> T getInterface(Class<T> type) {
        if (type == IUnifiedSecurityComponent.class) {
            return type.cast(SIGNING);
        }
        if (type == IFCComponent.class) {
            return type.cast(FLOW_CONTROL);
        }
        return null;
    }
}
