/*
 * Draws rounded strips above and below each run of consecutive items whose view type is 2, and
 * reserves room for them. getItemOffsets and onDraw both ask isFirstInGroup and isLastInGroup,
 * which compare an item with its adapter neighbours, so a one-item run gets both strips. The
 * offsets are the drawables' intrinsic heights plus a spacing. onDraw places each strip inside
 * that reserved band using the layout manager's decorated bounds.
 */
package decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import app.resources.ResourceIds

class GroupDividerDecoration(context: Context) : RecyclerView.ItemDecoration() {
    /**
     * This is scratch space reused for every child in onDraw rather than allocated per child.
     */
    val bounds: Rect = Rect()

    val topDivider: Drawable

    val bottomDivider: Drawable

    val topSpacing: Int

    val bottomSpacing: Int

    init {
        val dividerColor = AppCompatResources.getColorStateList(context, ResourceIds.dividerColor)

        // Adding 0.5 before toInt rounds to the nearest pixel; at density 3, 4 dp is 12.5 and
        // becomes 12.
        val dividerHeight = (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, context.resources.displayMetrics) + 0.5f).toInt()

        val cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, context.resources.displayMetrics)

        // Rounded on the top corners only
        val topDivider = GradientDrawable()
        topDivider.setColor(dividerColor)
        // A width of 0 with this height makes intrinsicHeight return dividerHeight, which the
        // offsets and drawing rely on; setBounds supplies the real width later.
        topDivider.setSize(0, dividerHeight)
        // Radii are x/y pairs in the order top-left, top-right, bottom-right, bottom-left.
        topDivider.setCornerRadii(floatArrayOf(cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0f, 0f, 0f, 0f))
        this.topDivider = topDivider

        // Rounded on the bottom corners only
        val bottomDivider = GradientDrawable()
        bottomDivider.setColor(dividerColor)
        bottomDivider.setSize(0, dividerHeight)
        bottomDivider.setCornerRadii(floatArrayOf(0f, 0f, 0f, 0f, cornerRadius, cornerRadius, cornerRadius, cornerRadius))
        this.bottomDivider = bottomDivider

        // The spacing sits above the top strip and below the bottom strip, inside the reserved
        // offset.
        this.topSpacing = (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, context.resources.displayMetrics) + 0.5f).toInt()
        this.bottomSpacing = (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, context.resources.displayMetrics) + 0.5f).toInt()
    }

    // Items of view type 2 form a group; true when the item starts such a group
    fun isFirstInGroup(parent: RecyclerView, view: View): Boolean {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-1637093534")) {
            return surgeon!!.`surgeon$dispatch`("-1637093534", arrayOf<Any>(this, parent, view)) as Boolean
        }
        val viewHolder = parent.getChildViewHolder(view)
        val adapter = parent.adapter
        if (viewHolder != null && adapter != null) {
            // adapterPosition is -1 while the holder has no settled position, and such an item
            // counts as outside any group.
            val position = viewHolder.adapterPosition
            if (position != -1 && viewHolder.itemViewType == 2) {
                if (position == 0) {
                    return true
                }
                // The neighbour's type comes from the adapter rather than from attached children,
                // so this works even when the previous row is off screen.
                return adapter.getItemViewType(position - 1) != 2
            }
        }
        return false
    }

    // Items of view type 2 form a group; true when the item ends such a group
    fun isLastInGroup(parent: RecyclerView, view: View): Boolean {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-2107296346")) {
            return surgeon!!.`surgeon$dispatch`("-2107296346", arrayOf<Any>(this, parent, view)) as Boolean
        }

        val viewHolder = parent.getChildViewHolder(view)
        val adapter = parent.adapter
        if (viewHolder != null && adapter != null) {
            val position = viewHolder.adapterPosition
            if (position != -1 && viewHolder.itemViewType == 2) {
                val itemCount = adapter.itemCount
                if (position == itemCount - 1) {
                    return true
                }
                // This mirrors isFirstInGroup: the run ends at position itemCount - 1 or before an
                // item of another type.
                return adapter.getItemViewType(position + 1) != 2
            }
        }
        return false
    }

    override fun getItemOffsets(rect: Rect, view: View, recyclerView: RecyclerView, state: RecyclerView.State) {
        val surgeon = `$surgeonFlag`
        // The call goes to the hook when InstrumentAPI.support accepts this key; every method here
        // opens with the same guard.
        if (InstrumentAPI.support(surgeon, "-1279900098")) {
            surgeon!!.`surgeon$dispatch`("-1279900098", arrayOf<Any>(this, rect, view, recyclerView, state))
            return
        }
        // The rect is reset first so non-group items get no offset. At density 3, a first item
        // gets top 12 + 6 = 18 px and a last item gets bottom 12 + 18 = 30 px.
        rect.set(0, 0, 0, 0)
        if (isFirstInGroup(recyclerView, view)) {
            rect.top = this.topDivider.intrinsicHeight + this.topSpacing
        }
        if (isLastInGroup(recyclerView, view)) {
            rect.bottom = this.bottomDivider.intrinsicHeight + this.bottomSpacing
        }
    }

    override fun onDraw(canvas: Canvas, recyclerView: RecyclerView, state: RecyclerView.State) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "938196530")) {
            surgeon!!.`surgeon$dispatch`("938196530", arrayOf<Any>(this, canvas, recyclerView, state))
            return
        }
        val layoutManager = recyclerView.layoutManager ?: return
        canvas.save()
        val childCount = recyclerView.childCount
        for (index in 0 until childCount) {
            val child = recyclerView.getChildAt(index)
            val isFirstInGroup = isFirstInGroup(recyclerView, child)
            if (isFirstInGroup) {
                val layoutParams = child.layoutParams as RecyclerView.LayoutParams
                layoutManager.getDecoratedBoundsWithMargins(child, this.bounds)
                // Decorated bounds include the offset band, so skipping topSpacing puts the strip
                // at the lower end of the band, just above the item's top margin. translationY
                // keeps the strip moving with an animated row.
                val top = this.bounds.top + Math.round(child.translationY) + this.topSpacing
                // The horizontal edges step in by the margins so the strip matches the child's
                // width.
                this.topDivider.setBounds(
                        this.bounds.left + layoutParams.leftMargin,
                        top,
                        this.bounds.right - layoutParams.rightMargin,
                        this.topDivider.intrinsicHeight + top
                )
                // The child's fade is copied onto the strip; alpha 0.5 gives 127.
                this.topDivider.alpha = (child.alpha * 255).toInt()
                this.topDivider.draw(canvas)
            }
            if (isLastInGroup(recyclerView, child)) {
                val layoutParams = child.layoutParams as RecyclerView.LayoutParams
                // Bounds are already filled when the top divider was drawn for this child
                if (!isFirstInGroup) {
                    layoutManager.getDecoratedBoundsWithMargins(child, this.bounds)
                }
                // Like the top case, the strip ends bottomSpacing above the lower edge of the
                // band.
                val bottom = this.bounds.bottom + Math.round(child.translationY) - this.bottomSpacing
                this.bottomDivider.setBounds(
                        this.bounds.left + layoutParams.leftMargin,
                        bottom - this.bottomDivider.intrinsicHeight,
                        this.bounds.right - layoutParams.rightMargin,
                        bottom
                )
                this.bottomDivider.alpha = (child.alpha * 255).toInt()
                this.bottomDivider.draw(canvas)
            }
        }
        canvas.restore()
    }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
