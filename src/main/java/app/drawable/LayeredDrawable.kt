package app.drawable

import android.content.res.Resources
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable

/**
 * Layers drawn over each other, where a layer may start lower than the top (setLayerOffset, in
 * dp). With autoScale, such a layer fills the width and keeps its own proportions in height.
 */
class LayeredDrawable(layers: Array<Drawable?>) : LayerDrawable(layers) {
    var autoScale = false
    private val offsets = HashMap<Int, Int>()

    fun setLayerOffset(index: Int, offsetDp: Int) {
        offsets[index] = (offsetDp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        for ((index, offset) in offsets) {
            val layer = getDrawable(index) ?: continue
            val width = bounds.width()
            val height = if (autoScale && layer.intrinsicWidth > 0 && layer.intrinsicHeight > 0) {
                width * layer.intrinsicHeight / layer.intrinsicWidth
            } else {
                bounds.height() - offset
            }
            layer.setBounds(bounds.left, bounds.top + offset, bounds.left + width, bounds.top + offset + height)
        }
    }
}
