/*
 * getItemOffsets reserves the space for each divider and onDraw paints into exactly that space.
 * Both decide through hasDivider, so the gap and the line agree. The setters only change fields
 * that are read on the next layout and draw pass, so they belong before the decoration is
 * attached, or must be followed by a fresh layout. Any orientation other than
 * RecyclerView.VERTICAL is laid out as horizontal.
 */
package decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws a divider between the rows of a list (VERTICAL: a line under each row; HORIZONTAL: a line
 * after each column), inset by the start and end paddings. includeEdge also draws one before the
 * first row; hideLastDivider leaves the last row without one.
 */
class SpacingItemDecoration(private val orientation: Int) : RecyclerView.ItemDecoration() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * This is the thickness in pixels of every divider, the edge one included.
     */
    private var dividerHeight = 1
    private var paddingStart = 0
    private var paddingEnd = 0
    private var includeEdge = false
    private var hideLastDivider = false

    fun setDividerColor(context: Context, colorRes: Int) {
        paint.color = ContextCompat.getColor(context, colorRes)
    }

    fun setDividerHeight(height: Int) {
        dividerHeight = height
    }

    fun setPaddingStart(padding: Int) {
        paddingStart = padding
    }

    fun setPaddingEnd(padding: Int) {
        paddingEnd = padding
    }

    fun setIncludeEdge(include: Boolean) {
        includeEdge = include
    }

    fun setHideLastDivider(hide: Boolean) {
        hideLastDivider = hide
    }

    private fun hasDivider(parent: RecyclerView, position: Int): Boolean {
        val count = parent.adapter?.itemCount ?: 0
        // A view without an adapter position, such as one being removed, gets neither space nor
        // line. With an empty adapter, count - 1 is -1, which no position matches.
        return position != RecyclerView.NO_POSITION && !(hideLastDivider && position == count - 1)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val after = if (hasDivider(parent, position)) dividerHeight else 0
        // Example: with dividerHeight 2, vertical, includeEdge on, position 0 of 5 gets offsets of
        // top 2 and bottom 2. Position 4 with hideLastDivider on gets top 0 and bottom 0.
        val before = if (includeEdge && position == 0) dividerHeight else 0
        if (orientation == RecyclerView.VERTICAL) {
            outRect.set(0, before, 0, after)
        } else {
            outRect.set(before, 0, after, 0)
        }
    }

    /**
     * This runs before the children draw, so each line sits in the gap that getItemOffsets left.
     */
    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (orientation == RecyclerView.VERTICAL) {
                // The insets are added to the parent's own padding: paddingStart on the left and
                // paddingEnd on the right.
                val left = (parent.paddingLeft + paddingStart).toFloat()
                val right = (parent.width - parent.paddingRight - paddingEnd).toFloat()
                if (includeEdge && position == 0) {
                    canvas.drawRect(left, (child.top - dividerHeight).toFloat(), right, child.top.toFloat(), paint)
                }
                if (hasDivider(parent, position)) {
                    canvas.drawRect(left, child.bottom.toFloat(), right, (child.bottom + dividerHeight).toFloat(), paint)
                }
            } else {
                val top = (parent.paddingTop + paddingStart).toFloat()
                val bottom = (parent.height - parent.paddingBottom - paddingEnd).toFloat()
                if (includeEdge && position == 0) {
                    canvas.drawRect((child.left - dividerHeight).toFloat(), top, child.left.toFloat(), bottom, paint)
                }
                if (hasDivider(parent, position)) {
                    canvas.drawRect(child.right.toFloat(), top, (child.right + dividerHeight).toFloat(), bottom, paint)
                }
            }
        }
    }
}
