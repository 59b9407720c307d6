/*
 * When its lifecycle reaches ON_DESTROY, passes the held value, even if still null, together with
 * null to ActivityScopedValue.setValue.
 */
package com.alibaba.arch.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.base.arch.utils.ActivityScopedValue

class AutoClearedActivityValueObserver : LifecycleObserver {

    var value: ActivityScopedValue? = null

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public fun onDestroy() {
        ActivityScopedValue.setValue(value, null)
    }

}
