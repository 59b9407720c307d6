/*
 * Maps a manufacturer and model pair to fixed Android DisplayMetrics, matching case-insensitively
 * against a single built-in profile.
 */
package device.metrics

import android.util.DisplayMetrics
import java.util.Locale

object DeviceMetricsLookup {

    /**
     * Built once, on first access to the object; the profile's manufacturer and model are stored
     * lowercase so findMetrics can compare them directly.
     */
    val devices: List<DeviceProfile> = run {
        val dm = DisplayMetrics()
        dm.widthPixels = 1080
        dm.heightPixels = 2092
        dm.density = 2.625f
        dm.densityDpi = 420
        listOf(
            DeviceProfile("google", "pixel fold", dm)
        )
    }

    // Return null when not found
    fun findMetrics(manufacturer: String, model: String): DisplayMetrics? {
        // Both inputs are lowercased with Locale.US so that mixed-case values match the lowercase
        // profile strings.
        val mf = manufacturer.lowercase(Locale.US)
        val md = model.lowercase(Locale.US)
        val device = devices.find {
            val profileManufacturer = it.manufacturer
            val matches = profileManufacturer == mf
            if (matches) {
                val profileModel = it.model
                return@find profileModel == md
            } else return@find false
        }
        // Null when no profile matched on both manufacturer and model.
        return device?.metrics
    }

}
