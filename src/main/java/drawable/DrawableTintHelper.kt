package drawable

import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.DrawableCompat

/**
 * Tint helpers for drawables.
 */
object DrawableTintHelper {

    /**
     * Takes any colour filter and tint off the drawable; a null drawable is left alone.
     */
    @JvmStatic
    fun clearColorFilter(drawable: Drawable?) {
        drawable ?: return
        drawable.clearColorFilter()
        DrawableCompat.setTintList(drawable, null)
    }
}
