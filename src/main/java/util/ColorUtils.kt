package util

import android.content.Context
import android.util.TypedValue
import androidx.core.content.ContextCompat

/**
 * Colours of the context's theme.
 */
object ColorUtils {

    /**
     * The colour that the theme gives the attribute (a colour or a colour resource), or
     * defaultColor when the theme does not set it.
     */
    @JvmStatic
    fun resolveColor(context: Context, attr: Int, defaultColor: Int): Int {
        val value = TypedValue()
        if (!context.theme.resolveAttribute(attr, value, true)) {
            return defaultColor
        }
        if (value.resourceId != 0) {
            return ContextCompat.getColor(context, value.resourceId)
        }
        return if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            value.data
        } else {
            defaultColor
        }
    }
}
