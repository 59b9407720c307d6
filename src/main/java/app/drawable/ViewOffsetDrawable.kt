/*
 * A Drawable that wraps another one, draws it clipped to its own bounds and shifted by a pixel
 * offset, and passes state, alpha, colour filter and animation callbacks through to it.
 */
package app.drawable

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import java.lang.ref.WeakReference

class ViewOffsetDrawable(drawable: Drawable, x: Int, y: Int) :
    Drawable(), Drawable.Callback {

    @JvmField
    var drawable: Drawable? = null

    @JvmField
    val offset: IntArray = intArrayOf(0, 0)

    @JvmField
    val anchorRef: WeakReference<View>? = null

    @JvmField
    val useScreenLocation: Boolean = false

    init {
        setDrawable(drawable)
        offset[0] = x
        offset[1] = y
    }

    /**
     * With offset (10, 20), the wrapped drawable's point (10, 20) lands on canvas origin; the
     * whole drawing stays clipped to this wrapper's bounds.
     */
    override fun draw(canvas: Canvas) {
        val drawable = drawable ?: return

        val bounds: Rect = bounds
        val restoreCount: Int = canvas.save()
        canvas.clipRect(bounds)
        try {
            if (offset[0] != 0 || offset[1] != 0) {
                canvas.save()
                canvas.translate(-offset[0].toFloat(), -offset[1].toFloat())
                drawable.draw(canvas)
                canvas.restore()
            } else {
                drawable.draw(canvas)
            }
        } finally {
            // Restoring in finally resets the clip and translate even if the wrapped draw throws.
            canvas.restoreToCount(restoreCount)
        }
    }

    /**
     * Invalidation from the wrapped drawable is relayed through this wrapper's own callback, so
     * the host view redraws.
     */
    override fun invalidateDrawable(who: Drawable) {
        invalidateSelf()
    }

    override fun onBoundsChange(bounds: Rect) {
        if (anchorRef != null) {
            val anchor = anchorRef.get()
            if (anchor != null) {
                if (useScreenLocation) {
                    anchor.getLocationOnScreen(offset)
                } else {
                    offset[0] = anchor.left
                    offset[1] = anchor.top
                }
            }
        }
    }

    override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {
        scheduleSelf(what, `when`)
    }

    /**
     * The old drawable's callback is cleared first, so it can no longer invalidate or schedule
     * through this wrapper.
     */
    fun setDrawable(drawable: Drawable?) {
        this.drawable?.callback = null
        this.drawable = drawable
        drawable?.callback = this
    }

    override fun setState(stateSet: IntArray): Boolean {
        // With no wrapped drawable, the base Drawable handles the state change.
        return drawable?.setState(stateSet)?: super.setState(stateSet)
    }

    override fun unscheduleDrawable(who: Drawable, what: Runnable) {
        unscheduleSelf(what)
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int {
        // An empty wrapper reports itself as fully transparent.
        return drawable?.opacity ?: PixelFormat.TRANSPARENT
    }

    override fun isStateful(): Boolean {
        return drawable?.isStateful ?: super.isStateful()
    }

    override fun setAlpha(alpha: Int) {
        drawable?.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        drawable?.colorFilter = colorFilter
    }
}
