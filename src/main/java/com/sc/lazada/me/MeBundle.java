package com.sc.lazada.me;

import lib.core.app.base.module.bundle.entry.AbstractBundle;

/**
 * Bundle entry that does no startup work; both lifecycle hooks are empty.
 */
public class MeBundle extends AbstractBundle {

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
