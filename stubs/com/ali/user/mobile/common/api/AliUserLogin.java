/*
 * Stand-in for the sign-in SDK's entry (a sign-in service, not rebuilt): the referrer that a
 * sign-in reports, none unless the app sets one; the page customisation that the app hands it.
 */
package com.ali.user.mobile.common.api;

public class AliUserLogin {
    private static final AliUserLogin INSTANCE = new AliUserLogin();

    private volatile String apiReferStr;
    private static LoginApprearanceExtensions appearanceExtensions;

    public static void setLoginAppreanceExtions(LoginApprearanceExtensions extensions) {
        appearanceExtensions = extensions;
    }

    public static LoginApprearanceExtensions getLoginAppreanceExtions() {
        return appearanceExtensions;
    }

    public static AliUserLogin getInstance() {
        return INSTANCE;
    }

    public String getApiReferStr() {
        return apiReferStr;
    }
}
