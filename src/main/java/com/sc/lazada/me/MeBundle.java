/*
 * Module bundle whose startup hooks do nothing; it only reports the name "MeBundle".
 */
package com.sc.lazada.me;

import app.shared.core.modules.framework.bundle.base.BaseBundle;

public class MeBundle extends BaseBundle {

    @Override
    public void attachBaseContext() {
    }

    @Override
    public void onAppCreate() {
    }

    @Override
    public String getName() {
        return "MeBundle";
    }
}
