package device.metrics

import android.util.DisplayMetrics

/**
 * A device, by lowercase manufacturer and model, with the display metrics that it reports.
 */
data class DeviceProfile(val manufacturer: String, val model: String, val metrics: DisplayMetrics)
