/*
 * Shows the Filter items of a FilterPopupSpinner.FilterAdapter as a RecyclerView inside a
 * MaskPopupWindow that drops below an anchor view. FilterAdapter keeps the selected index, marks
 * rows as checked or selected, and on a row click updates that index and reports to a
 * FilterSelectionListener. ListenerAdapter forwards that report, together with this popup, to the
 * caller's PopupSelectionListener. Because dismiss clears contentView, showAt restores the list
 * before each later display.
 */
package filterpopup

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import androidx.core.widget.PopupWindowCompat
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.aliexpress.uikit.model.Filter
import com.alibaba.aliexpress.uikit.popupwindow.MaskPopupWindow
import com.alibaba.aliexpress.uikit.widget.FilterPopupSpinner

class FilterPopupWindow(context: Context, filterAdapter: FilterPopupSpinner.FilterAdapter<*>, listener: PopupSelectionListener) : MaskPopupWindow(context) {

    /**
     * Initialized before the init block runs, so the RecyclerView there can take it as its
     * adapter.
     */
    val adapter = FilterAdapter(filterAdapter, ListenerAdapter(listener, this))

    /**
     * Kept apart from contentView because dismiss nulls contentView; showAt reinstalls this same
     * view.
     */
    private val listView: RecyclerView

    init {
        val popupView = RecyclerView(context)
        popupView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        popupView.layoutManager = filterAdapter.createLayoutManager(context)
        popupView.adapter = adapter
        contentView = popupView
        listView = popupView
    }
    override fun dismiss() {
        super.dismiss()
        // Nulling contentView here is what makes the next showAt detach and reattach listView.
        contentView = null
    }

    @SuppressLint("ClickableViewAccessibility")
    fun showAt(anchor: View, dropDownVerticalOffset: Int) {
        if (contentView == null) {
            // The list is still inside the wrapper of the last showing; it is taken out first.
            (listView.parent as? ViewGroup)?.removeView(listView)
            contentView = listView
        }
        PopupWindowCompat.showAsDropDown(this, anchor, 0, dropDownVerticalOffset, 0)
    }

    fun selectPosition(selectedPosition: Int) {
        adapter.selectPosition(selectedPosition)
    }

    interface FilterSelectionListener {
        fun onFilterSelected(filter: Filter, positionChanged: Boolean, position: Int)
    }

    interface PopupSelectionListener {
        fun onFilterSelected(
            popup: FilterPopupWindow,
            filter: Filter,
            positionChanged: Boolean,
            position: Int
        )
    }

    private class ListenerAdapter(private val listener: PopupSelectionListener, private val popup: FilterPopupWindow): FilterSelectionListener {
        override fun onFilterSelected(
            filter: Filter,
            positionChanged: Boolean,
            position: Int
        ) {
            listener.onFilterSelected(popup, filter, positionChanged, position)
        }
    }

    class FilterAdapter(private val filterSource: FilterPopupSpinner.FilterAdapter<*>, private val listener: FilterSelectionListener) : RecyclerView.Adapter<FilterAdapter.FilterViewHolder>() {

        /**
         * Starts at 0, so the first row shows as selected until selectPosition or a click changes
         * it; a negative value matches no row.
         */
        private var selectedPosition = 0

        class FilterViewHolder(
            itemView: View,
            filterSource: FilterPopupSpinner.FilterAdapter<*>
        ) : RecyclerView.ViewHolder(itemView) {

            /**
             * Looked up once per holder; when it is null, bind leaves the label untouched.
             */
            private val labelView = filterSource.findTextView(itemView)
            private var filter: Filter? = null

            fun bind(filter: Filter, selectedPosition: Int, position: Int) {
                this.filter = filter
                labelView?.text = filter.label
                val isItemSelected = selectedPosition == position
                // Checkable rows use the checked state; other views fall back to the selected
                // state.
                if (itemView is Checkable) {
                    (itemView as Checkable).isChecked = isItemSelected
                } else {
                    itemView.isSelected = isItemSelected
                }
            }

            fun getFilter() = filter
        }

        override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
            // Positions whose item is null are left unbound, keeping the holder's previous
            // content.
            val filter = filterSource.getItem(position) ?: return
            holder.bind(filter, selectedPosition, position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
            val itemView = filterSource.createItemView(parent, viewType)
            val viewHolder = FilterViewHolder(itemView, filterSource)
            itemView.setOnClickListener { v -> onItemClick(viewHolder, this, itemView, v) }
            return viewHolder
        }

        fun selectPosition(selectedPosition: Int) {
            // Re-selecting the current index does nothing; otherwise both rows are refreshed, so
            // going from 0 to 3 refreshes rows 0 and 3, and a negative index skips its side.
            if (this.selectedPosition == selectedPosition) { return }
            val previousSelected = this.selectedPosition
            this.selectedPosition = selectedPosition
            if (previousSelected >= 0) {
                notifyItemChanged(previousSelected, false)
            }
            if (this.selectedPosition >= 0) {
                notifyItemChanged(this.selectedPosition, true)
            }
        }

        override fun getItemCount(): Int {
            return filterSource.getItemCount()
        }

        private fun onItemClick(viewHolder: FilterViewHolder, adapter: FilterAdapter, itemView: View, view: View) {
            val filterObj = viewHolder.getFilter() ?: return
            val position = viewHolder.adapterPosition
            val previousSelected = adapter.selectedPosition
            val positionChanged = position != previousSelected
            // Only a new position updates the state; the clicked row is marked directly rather
            // than through notifyItemChanged, while the old row is rebound.
            if (positionChanged) {
                adapter.selectedPosition = position
                if (previousSelected >= 0) {
                    adapter.notifyItemChanged(previousSelected, false)
                }
                if (itemView is Checkable) {
                    (itemView as Checkable).isChecked = true
                } else {
                    itemView.isSelected = true
                }
            }
            // The listener fires on every click, including a repeat click on the selected row, in
            // which case positionChanged is false.
            adapter.listener.onFilterSelected(filterObj, positionChanged, position)
        }

    }

}
