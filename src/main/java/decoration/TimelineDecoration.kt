/*
 * Draws a vertical timeline with a dot beside each item whose view holder is an
 * ItemDisplayOptions, and pads every item. getItemOffsets gives all items 16 dp on the left, top
 * and right, and widens the left side for timeline items. onDraw places the line and dot inside
 * that left band using the decorated bounds. The holder's spacing, isExpanded and isVisible values
 * set the dot's height, which line segments are drawn, and whether the dot is filled or hollow.
 */
package decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bralelix.seller.android.order.v2.adapter.ItemDisplayOptions
import app.resources.AttrIds
import util.ColorUtils as AttrUtils
import androidx.core.graphics.ColorUtils

class TimelineDecoration(context: Context) : RecyclerView.ItemDecoration() {

    val linePaint = Paint().apply {
        isAntiAlias = true
        isDither = true
        style = Paint.Style.STROKE
    }

    val circlePaint = Paint().apply {
        isAntiAlias = true
        isDither = true
        style = Paint.Style.FILL
    }

    val bounds: Rect = Rect()

    val leftPadding: Int = (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, context.resources.displayMetrics) + 0.5f).toInt()

    /**
     * Property initializers run in declaration order, so these chained copies all equal
     * leftPadding (16 dp); moving one above its source would read 0.
     */
    val topPadding: Int = this.leftPadding

    val rightPadding: Int = this.topPadding

    val lineGap: Int = this.rightPadding

    val lineMargin: Int = (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, context.resources.displayMetrics) + 0.5f).toInt()

    val lineWidth: Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, context.resources.displayMetrics)

    /**
     * This is black at alpha 30 of 255.
     */
    val lineColor: Int = ColorUtils.setAlphaComponent(Color.BLACK, 30)

    /**
     * Both radii are halved in onDraw, so the drawn dot has a 3.5 dp radius and the ring 5.5 dp.
     */
    val circleRadius: Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7f, context.resources.displayMetrics)

    val dotColor: Int = AttrUtils.resolveColor(context, AttrIds.dotColor, Color.BLACK)

    val outerCircleRadius: Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11f, context.resources.displayMetrics)

    val dotRingColor: Int = ColorUtils.setAlphaComponent(this.dotColor, 51)

    init {
        // This runs after the property initializers above, so lineColor and lineWidth are already
        // set.
        this.linePaint.color = this.lineColor
        this.linePaint.strokeWidth = this.lineWidth
    }

    fun isTimelineItem(recyclerView: RecyclerView, view: View): Boolean {
        val surgeon = `$surgeonFlag`
        return if (InstrumentAPI.support(surgeon, "1229448470")) surgeon!!.`surgeon$dispatch`("1229448470", arrayOf<Any>(this, recyclerView, view)) as Boolean else recyclerView.getChildViewHolder(view) is ItemDisplayOptions
    }

    override fun getItemOffsets(rect: Rect, view: View, recyclerView: RecyclerView, state: RecyclerView.State) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1641574895")) {
            surgeon!!.`surgeon$dispatch`("1641574895", arrayOf<Any>(this, rect, view, recyclerView, state))
            return
        }
        // Every item gets 16 dp on the left, top and right, with nothing at the bottom. A timeline
        // item gets 16 + 16 + 6 = 38 dp on the left, which is 76 px at density 2.
        rect.set(this.leftPadding, this.topPadding, this.rightPadding, 0)
        // Timeline items leave room on the left for the line and its dots
        if (isTimelineItem(recyclerView, view)) {
            rect.left += this.lineGap + this.lineMargin
        }
    }

    override fun onDraw(canvas: Canvas, recyclerView: RecyclerView, state: RecyclerView.State) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1069790561")) {
            surgeon!!.`surgeon$dispatch`("1069790561", arrayOf<Any>(this, canvas, recyclerView, state))
            return
        }
        val layoutManager = recyclerView.layoutManager ?: return
        canvas.save()
        val childCount = recyclerView.childCount
        val circleRadius = this.circleRadius * 0.5f
        val outerCircleRadius = this.outerCircleRadius * 0.5f
        for (i in 0 until childCount) {
            val childAt = recyclerView.getChildAt(i)
            val childViewHolder = recyclerView.getChildViewHolder(childAt)
            if (childViewHolder is ItemDisplayOptions) {
                val layoutParams = childAt.layoutParams as RecyclerView.LayoutParams
                layoutManager.getDecoratedBoundsWithMargins(childAt, this.bounds)
                val decoratedTop = Math.round(childAt.translationY) + this.bounds.top
                // x sits halfway across lineGap, 24 dp right of the decorated left edge, with
                // lineMargin left between the line and the content.
                val left = this.bounds.left + Math.round(childAt.translationX) + this.leftPadding + (this.lineGap * 0.5f)
                // The dot centre sits below the top padding and margin by the holder's spacing. At
                // density 2 with bounds.top 100, no margin and spacing 10, top is 142, and the
                // upper segment runs from 100 to 135.
                val top = (decoratedTop + this.topPadding + layoutParams.topMargin).toFloat() + childViewHolder.spacing
                // Line segment above the dot
                if (!childViewHolder.isExpanded) {
                    canvas.drawLine(left, decoratedTop.toFloat(), left, top - circleRadius, this.linePaint)
                }
                // Line segment below the dot
                if (!childViewHolder.isVisible) {
                    // The segment runs from the dot's lower edge down to decoratedTop plus the
                    // bounds height returned by the Rect.height helper.
                    canvas.drawLine(left, top + circleRadius, left, (decoratedTop + com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.height(this.bounds)).toFloat(), this.linePaint)
                }
                if (childViewHolder.isExpanded) {
                    // The ring is drawn first so the smaller dot lands on top of it. circlePaint
                    // is shared, so its colour is set before each draw.
                    this.circlePaint.color = this.dotRingColor
                    canvas.drawCircle(left, top, outerCircleRadius, this.circlePaint)
                    this.circlePaint.color = this.dotColor
                    canvas.drawCircle(left, top, circleRadius, this.circlePaint)
                } else {
                    // This is a hollow outline in the line's stroke; its edge at top ±
                    // circleRadius meets both segment ends.
                    canvas.drawCircle(left, top, circleRadius, this.linePaint)
                }
            }
        }
        canvas.restore()
    }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
