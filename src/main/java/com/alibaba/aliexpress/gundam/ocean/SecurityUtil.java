package com.alibaba.aliexpress.gundam.ocean;

import android.content.Context;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.middletier.IUnifiedSecurityComponent;

import java.util.HashMap;

/**
 * The security SDK's values that a request carries.
 */
public final class SecurityUtil {
    private SecurityUtil() {
    }

    /** The device's risk token from the signing component, or null when it gives none. */
    public static String getWua(Context context) {
        IUnifiedSecurityComponent component = SecurityGuardManager.getInstance(context).getInterface(IUnifiedSecurityComponent.class);
        if (component == null) {
            return null;
        }
        HashMap<String, Object> data = new HashMap<>();
        data.put("env", 0);
        data.put("useWua", true);
        try {
            return component.getSecurityFactors(data).get("wua");
        } catch (SecException e) {
            return null;
        }
    }
}
