/*
 * Performance testing is on when forceEnabled is set at runtime or the enable_performance_test
 * resource is true.
 */
package com.bralelix.component.monitor

import appcontext.AppContextHolder
import perfmonitor.R

object PerformanceTestUtils {
    var forceEnabled: Boolean = false
    /**
     * Read once, on first use.
     */
    val isEnableByConfig by lazy {
        val context = AppContextHolder.getContext()
        context.getResources().getBoolean(R.bool.enable_performance_test)
    }

    fun isEnabled(): Boolean {
        return forceEnabled || isEnableByConfig
    }
}
