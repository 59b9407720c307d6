/*
 * Stand-in for the member SDK's account binding (a sign-in service, not rebuilt): no binding
 * service is here, so binding, trust login and unbinding each fail; the token provider is kept.
 */
package com.ali.user.open.ucc;

import android.app.Activity;

import java.util.Map;

public class UccService {
    private static final int NO_SERVICE = 1101;
    private UccDataProvider provider;

    public UccDataProvider getUccDataProvider() {
        return provider;
    }

    public void setUccDataProvider(UccDataProvider provider) {
        this.provider = provider;
    }

    public void bind(Activity activity, String site, Map<String, String> params, UccCallback callback) {
        callback.onFail(site, NO_SERVICE, null);
    }

    public void trustLogin(Activity activity, String site, Map<String, String> params, UccCallback callback) {
        callback.onFail(site, NO_SERVICE, null);
    }

    public void unbind(String site, UccCallback callback) {
        callback.onFail(site, NO_SERVICE, null);
    }
}
