/*
 * Each setter stores its value and wraps the drawable again, so the setters can be called in any
 * order. Nothing changes the drawing until setDivider has loaded a drawable.
 */
package app.ui.decoration

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.InsetDrawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration

/** A list's divider drawn from a drawable resource, inset from the start and the end. */
class DividerItemDecoration2(context: Context, orientation: Int) : DividerItemDecoration(context, orientation) {
    private var divider: Drawable? = null
    private var startInset = 0
    private var endInset = 0

    fun setDivider(context: Context, @DrawableRes resId: Int) {
        divider = ContextCompat.getDrawable(context, resId)
        applyDivider()
    }

    fun setStartInset(inset: Int) {
        startInset = inset
        applyDivider()
    }

    fun setEndInset(inset: Int) {
        endInset = inset
        applyDivider()
    }

    private fun applyDivider() {
        // The start and end insets go on the left and right sides in pixels, with no top or bottom
        // inset.
        divider?.let { setDrawable(InsetDrawable(it, startInset, 0, endInset, 0)) }
    }
}
