/*
 * A bundle named "PlatformBundle" that runs the platform initializer when its base context is
 * attached. On login it only calls the base class, and it does nothing on app creation.
 */
package com.global.seller.center.foundation.platform;

import lib.center.app.core.foundation.bundle.base.BaseBundle;
import lib.center.app.core.foundation.platform.PlatformInitializer;

public class PlatformBundle extends BaseBundle {

    @Override
    public String getName() {
        return "PlatformBundle";
    }

    @Override
    public void attachBaseContext() {
        PlatformInitializer.init();
    }

    @Override
    public void onLogin(String accountId) {
        super.onLogin(accountId);
    }

    @Override
    public void onAppCreate() {

    }
}
