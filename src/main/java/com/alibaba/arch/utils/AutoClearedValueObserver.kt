/*
 * When its lifecycle reaches ON_DESTROY, passes the held value, even if still null, together with
 * null to ScopedValue.setValue.
 */
package com.alibaba.arch.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.base.arch.utils.ScopedValue

class AutoClearedValueObserver : LifecycleObserver {

    var value: ScopedValue? = null

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public fun onDestroy() {
        ScopedValue.setValue(value, null)
    }

}
