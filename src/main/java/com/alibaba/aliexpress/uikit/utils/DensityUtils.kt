/*
 * Returns the display density in dpi, using the given default when the resources or their metrics
 * are null.
 */
package com.alibaba.aliexpress.uikit.utils

import android.content.res.Resources
import android.util.DisplayMetrics

fun Resources?.getDensityOrDefault(defaultDensity: Int): Int {
    val density = this?.displayMetrics?.densityDpi ?: defaultDensity
    // A zero density, whether from the metrics or from the default, becomes
    // DisplayMetrics.DENSITY_DEFAULT.
    return if (density == 0) DisplayMetrics.DENSITY_DEFAULT else density
}
