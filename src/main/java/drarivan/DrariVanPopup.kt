/*
 * Shows a list of DrariVan entries as a three-column grid of checkable text cells in a drop-down
 * popup under an anchor view, and reports which one the user taps. In init the popup builds a
 * RecyclerListBinding and passes it to bind; onBind then sets up the grid layout, the
 * FilterAdapter and the spacing. The adapter keeps one selectedPosition, which both selectItem and
 * taps update, repainting the old and new cells. Each method first calls InstrumentAPI.support
 * with its own string key; when that returns true, it hands its arguments to the companion's
 * ISurgeon dispatch instead of running its own body.
 */
package drarivan

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.widget.PopupWindowCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.RecyclerListBinding
import app.ui.decoration.GridSpacingItemDecoration
import com.alibaba.aliexpress.uikit.widget.CheckableTextView
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bralelix.seller.common.base.ViewBindingMaskPopupWindow
import com.bralelix.seller.product.data.model.DrariVan
import res.ColorIds
import res.PageConstants

class DrariVanPopup(context: Context, filters: List<DrariVan>?, listener: OnFilterSelectedListener) : ViewBindingMaskPopupWindow<RecyclerListBinding>(context) {
    /**
     * Assigned before the bind call in init, so it is already set if bind reaches onBind during
     * construction; the same adapter keeps its selectedPosition across dismiss and later shows.
     */
    @JvmField
    val adapter: FilterAdapter

    companion object {
        /**
         * Handle each popup method passes to InstrumentAPI.support with its key; it is
         * dereferenced with !! only after support returns true.
         */
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

    init {
        adapter = FilterAdapter(filters, listener)
        RecyclerListBinding.inflate(LayoutInflater.from(context)).apply {
            // MATCH_PARENT width with WRAP_CONTENT height lets the root fill its parent's width
            // while its height follows the number of grid rows.
            root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            bind(this)
        }
    }

    override fun dismiss() {
        if (InstrumentAPI.support(`$surgeonFlag`, "-1769925395")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("-1769925395", arrayOf(this))
        } else {
            super.dismiss()
            setContentView(null)
        }
    }

    override fun onBind(viewBinding: RecyclerListBinding) {
        if (InstrumentAPI.support(`$surgeonFlag`, "-1285465999")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("-1285465999", arrayOf(this, viewBinding))
        } else {
            super.onBind(viewBinding)
            val context = viewBinding.root.context
            // Three columns: with 7 filters the grid lays out rows of 3, 3 and 1 cells.
            viewBinding.recyclerView.layoutManager = GridLayoutManager(context, 3)
            viewBinding.recyclerView.adapter = adapter
            // dp values converted to rounded pixels
            val horizontalSpacing = (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, context.resources.displayMetrics) + 0.5f).toInt()
            // Adding 0.5 before toInt rounds to the nearest pixel, e.g. 12dp at density 1.33 is
            // 15.96, plus 0.5 is 16.46, giving 16 px.
            val verticalSpacing = (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, context.resources.displayMetrics) + 0.5f).toInt()
            viewBinding.recyclerView.addItemDecoration(GridSpacingItemDecoration(horizontalSpacing, verticalSpacing, false))
        }
    }

    /**
     * Sets the selection from code; unlike a tap it never calls the listener, and the adapter
     * repaints cells only when the position actually changes.
     */
    fun selectItem(selectedPosition: Int) {
        if (InstrumentAPI.support(`$surgeonFlag`, "512240442")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("512240442", arrayOf(this, selectedPosition))
        } else {
            adapter.setSelectedPosition(selectedPosition)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    fun showAt(anchor: View, dropDownVerticalOffset: Int) {
        if (InstrumentAPI.support(`$surgeonFlag`, "-1703094329")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("-1703094329", arrayOf(this, anchor, dropDownVerticalOffset))
        } else {
            // Drops below the anchor with no horizontal shift, the caller's vertical offset in
            // pixels, and a gravity value of 0.
            PopupWindowCompat.showAsDropDown(this, anchor, 0, dropDownVerticalOffset, 0)
        }
    }

    /**
     * A null filters list acts as empty, because getItemCount returns 0; selectedPosition starts
     * at 0, so the first cell shows as checked until another is chosen.
     */
    class FilterAdapter(@JvmField val filters: List<DrariVan>?, @JvmField val listener: OnFilterSelectedListener) : RecyclerView.Adapter<FilterAdapter.FilterViewHolder>() {
        /**
         * Written by both setSelectedPosition and onItemClick, and each compares against it first,
         * so choosing the current item again changes nothing.
         */
        @JvmField
        var selectedPosition = 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
            return if (InstrumentAPI.support(`$surgeonFlag`, "2010860608")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("2010860608", arrayOf(this, parent, viewType)) as FilterViewHolder
            } else {
                val context = parent.context
                val textView = CheckableTextView(context)
                textView.minHeight = (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, context.resources.displayMetrics) + 0.5f).toInt()
                textView.gravity = Gravity.CENTER
                val padding = (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, context.resources.displayMetrics) + 0.5f).toInt()
                val paddingAround = (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, context.resources.displayMetrics) + 0.5f).toInt()
                textView.setPaddingRelative(padding, paddingAround, padding, paddingAround)
                textView.textSize = 13f
                textView.maxLines = 2
                textView.ellipsize = TextUtils.TruncateAt.END
                // A colour state list lets the text colour vary with view state, such as the
                // checked state set in bind.
                textView.setTextColor(AppCompatResources.getColorStateList(context, ColorIds.filterTextColor))
                textView.background = AppCompatResources.getDrawable(context, PageConstants.filterItemBackground)
                // MATCH_PARENT width makes each cell fill its grid column, and the height grows
                // with up to two lines of text.
                textView.layoutParams = GridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                val viewHolder = FilterViewHolder(textView)
                // The click lambda captures the holder rather than a position, so onItemClick
                // reads the holder's current filter and adapterPosition at the moment of the
                // click.
                textView.setOnClickListener { v -> onItemClick(viewHolder, this, textView, v) }
                viewHolder
            }
        }

        override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
            if (InstrumentAPI.support(`$surgeonFlag`, "1484509366")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("1484509366", arrayOf(this, holder, position))
            } else {
                // With a null list the lookup yields null and the holder is left as it was.
                val filter = filters?.get(position)
                if (filter != null) {
                    // The holder works out its checked state by comparing positions, e.g.
                    // selectedPosition 2 checks only the cell at position 2.
                    holder.bind(filter, selectedPosition, position)
                }
            }
        }

        override fun getItemCount(): Int {
            return if (InstrumentAPI.support(`$surgeonFlag`, "-9924235")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("-9924235", arrayOf(this)) as Int
            } else {
                filters?.size ?: 0
            }
        }

        fun setSelectedPosition(selectedPosition: Int) {
            if (InstrumentAPI.support(`$surgeonFlag`, "-457922555")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("-457922555", arrayOf(this, selectedPosition))
            } else {
                val oldSelectedPosition = this.selectedPosition
                if (oldSelectedPosition != selectedPosition) {
                    this.selectedPosition = selectedPosition
                    // Only the two affected cells rebind, e.g. moving from 0 to 4 refreshes cells
                    // 0 and 4; the adapter does not override the payload overload, so each cell is
                    // bound in full through onBindViewHolder.
                    notifyItemChanged(oldSelectedPosition, false)
                    notifyItemChanged(this.selectedPosition, true)
                }
            }
        }

        /**
         * Keeps the last bound DrariVan so a click can report it; the setter is private, so only
         * bind writes filter, and each read goes through the same support check as the methods.
         */
        class FilterViewHolder(@JvmField val textView: CheckableTextView) : RecyclerView.ViewHolder(textView) {
            var filter: DrariVan? = null
                get() {
                    if (InstrumentAPI.support(`$surgeonFlag`, "-1705871386")) {
                        return `$surgeonFlag`!!.`surgeon$dispatch`("-1705871386", arrayOf(this)) as DrariVan?
                    }
                    return field
                }
                private set

            companion object {
                @Transient
                private var `$surgeonFlag`: ISurgeon? = null
            }

            fun bind(filter: DrariVan, selectedPosition: Int, position: Int) {
                if (InstrumentAPI.support(`$surgeonFlag`, "542126569")) {
                    `$surgeonFlag`!!.`surgeon$dispatch`("542126569", arrayOf(this, filter, selectedPosition, position))
                } else {
                    this.filter = filter
                    textView.text = filter.label
                    textView.isChecked = selectedPosition == position
                }
            }
        }

        companion object {
            @Transient
            private var `$surgeonFlag`: ISurgeon? = null

            // Moves the selection to the clicked item and reports it to the listener
            @JvmStatic
            fun onItemClick(viewHolder: FilterViewHolder, adapter: FilterAdapter, itemView: CheckableTextView, view: View) {
                if (InstrumentAPI.support(`$surgeonFlag`, "270373639")) {
                    `$surgeonFlag`!!.`surgeon$dispatch`("270373639", arrayOf(viewHolder, adapter, itemView, view))
                } else {
                    val filter = viewHolder.filter
                    // Read at click time, so it reflects where the holder sits now rather than
                    // where it was when created.
                    val position = viewHolder.adapterPosition
                    if (filter != null) {
                        val oldSelectedPosition = adapter.selectedPosition
                        // Tapping the cell that is already selected does nothing and does not call
                        // the listener.
                        if (position != oldSelectedPosition) {
                            adapter.selectedPosition = position
                            adapter.notifyItemChanged(oldSelectedPosition, false)
                            // Only the old cell is notified; the clicked view is checked in place,
                            // and then the listener receives the filter and its position.
                            itemView.isChecked = true
                            adapter.listener.onFilterSelected(filter, position)
                        }
                    }
                }
            }

        }
    }

    /**
     * Called from onItemClick only for a tap that changes the selection; selectItem never calls
     * it.
     */
    interface OnFilterSelectedListener {
        fun onFilterSelected(filter: DrariVan, position: Int)
    }
}
