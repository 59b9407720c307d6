package com.sc.lazada.app.main;

import android.os.Binder;

/** The binder that MainProxyService hands to the processes that bind to it. */
public class BinderPoolImpl extends Binder {
}
