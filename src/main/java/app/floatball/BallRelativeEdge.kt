/*
 * Extends the margin edge so its bottom spacing gets an extra gap and a floor, then copies that
 * bottom onto the optional ball view's bottom margin. Pixel sizes come once from the item view's
 * display metrics; bindView reads whatever bottom the last applySpacing left.
 */
package app.floatball

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import com.alibaba.aliexpress.uikit.edge.RelativeEdge
import androidx.core.graphics.Insets as Spacing
import ui.edge.MarginEdge
import kotlin.math.max

/**
 * 带悬浮球的 EDGE，同步调整悬浮球的底部边距
 */
class BallRelativeEdge(
    itemView: View,
    ball: View?,
): MarginEdge(itemView) {

    private val ball: View? = ball
    private val minHeight: Int
    private val spacing: Int
    private val bottomMarginOffset: Int

    init {
        val metrics = itemView.getContext().getResources().getDisplayMetrics()

        // Dip to pixels rounded to nearest: 30dp at density 2.0 gives 60 + 0.5 = 60.5, truncated
        // to 60 px.
        minHeight = (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, metrics) + 0.5f).toInt()
        spacing = (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, metrics) + 0.5f).toInt()
        bottomMarginOffset = (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, metrics) + 0.5f).toInt()
    }

    override fun applySpacing(
        itemView: View?,
        insets: Spacing,
        permLayerDirection: Int
    ): RelativeEdge {
        super.applySpacing(itemView, insets, permLayerDirection)
        // At density 2, an inset bottom of 10 becomes max(26, 60) = 60, while 80 becomes 96.
        bottom = max(bottom + spacing, minHeight)
        return this
    }

    override fun bindView(itemView: View) {
        super.bindView(itemView)
        ball?.let {
            // The cast throws if the ball's params aren't margin params; reassigning them requests
            // a new layout.
            val layoutParams = it.getLayoutParams() as ViewGroup.MarginLayoutParams
            // Places the ball 2dp lower than the edge's bottom spacing.
            layoutParams.bottomMargin = bottom - bottomMarginOffset
            it.setLayoutParams(layoutParams)
        }
    }
}
