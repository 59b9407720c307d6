/*
 * Reads the safe insets of a DisplayCutout, one side per method, straight from the platform object
 * with no conversion, so each value is in the pixels the platform reports.
 */
package app.display2

import android.view.DisplayCutout
import androidx.annotation.RequiresApi

@RequiresApi
object DisplayCutoutUtil {

    fun getSafeBottomInset(displayCutout: DisplayCutout): Int {
        return displayCutout.safeInsetBottom
    }

    fun getSafeLeftInset(displayCutout: DisplayCutout): Int {
        return displayCutout.safeInsetLeft
    }

    fun getSafeRightInset(displayCutout: DisplayCutout): Int {
        return displayCutout.safeInsetRight
    }

    fun getSafeTopInset(displayCutout: DisplayCutout): Int {
        return displayCutout.safeInsetTop
    }
}
