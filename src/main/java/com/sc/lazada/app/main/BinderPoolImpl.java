package com.sc.lazada.app.main;

import android.os.IBinder;

import com.global.seller.center.foundation.session.IBinderPool;

/** The binder that MainProxyService hands to the processes that bind to it: it hands out the main process's binder. */
public class BinderPoolImpl extends IBinderPool.Stub {
    private final MainStubBinder mainBinder = new MainStubBinder();

    @Override
    public IBinder getMainBinder() {
        return mainBinder;
    }
}
