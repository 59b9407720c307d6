/*
 * Shows a single-choice list dialog configured through Builder with a title, a SingleChoiceAdapter
 * subclass and a position listener. onCreate sets up the list and gives the adapter a listener.
 * When a row's text is clicked, the view holder updates the adapter's selection and reports the
 * click. The dialog then forwards a changed position to the OnPositionListener and dismisses
 * itself shortly after.
 */
package com.bralelix.seller.android.order.v2.dialog

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import androidx.annotation.UiThread
import androidx.recyclerview.widget.AEViewHolderHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import res.DividerResIds
import app.res.values.LayoutIds
import app.res.values.ViewIds
import app.ui.decoration.DividerItemDecoration2

class SelectionDialog(
    private val builder: Builder
) : BaseDialog(builder.context) {

    private var recyclerView: RecyclerView? = null
    /**
     * Copied from the builder at construction, so calling setListener on the builder afterwards
     * does not reach this dialog.
     */
    private var selectionListener: OnPositionListener? = builder.listener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(builder.title)

        recyclerView = findViewById(ViewIds.recyclerView)
        recyclerView?.apply {
            val context = context
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration2(context, 1).apply {
                setDivider(context, DividerResIds.divider)
                // Converts 16dp to pixels and rounds by adding 0.5 before truncating: at density
                // 0.85, 13.6 px becomes 14.
                setStartInset((TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, context.resources.displayMetrics) + 0.5f).toInt())
                setEndInset((TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, context.resources.displayMetrics) + 0.5f).toInt())
            })
            // If the builder has no adapter, no listener is set and the list stays empty.
            builder.adapter?.setListener(object : OnItemSelectedListener {
                override fun onItemSelected(position: Int, positionChanged: Boolean) {
                    // Clicking the already selected row only dismisses, without notifying the
                    // position listener.
                    if (positionChanged) {
                        selectionListener?.onPositionSelected(position)
                    }
                    // Dismissal is posted on the list 20 ms after the click, on every click.
                    postDelayed({ dismiss() }, 20)
                }
            })
            adapter = builder.adapter
        }
    }

    override fun getLayoutResId(): Int {
        return LayoutIds.selectionDialog
    }

    interface OnPositionListener {
        fun onPositionSelected(position: Int)
    }

    interface OnItemSelectedListener {
        fun onItemSelected(position: Int, positionChanged: Boolean)
    }

    /**
     * Each setter returns the builder for chaining; the properties' own setters are private, so
     * only these methods change them.
     */
    class Builder(val context: Context) {

        var title: CharSequence? = null
            private set
        var adapter: SingleChoiceAdapter? = null
            private set
        var listener: OnPositionListener? = null
            private set

        @UiThread
        fun build() = SelectionDialog(this)

        @UiThread
        fun show(): SelectionDialog {
            // Each call builds and shows a new dialog from the current builder values.
            return build().apply { show() }
        }

        fun setTitle(title: CharSequence?) = apply { this.title = title }

        fun setAdapter(adapter: SingleChoiceAdapter) = apply { this.adapter = adapter }

        fun setListener(listener: OnPositionListener) = apply { this.listener = listener }
    }

    abstract class SingleChoiceAdapter : RecyclerView.Adapter<SingleChoiceAdapter.ItemViewHolder>() {

        private var listener: OnItemSelectedListener? = null
        /**
         * NO_POSITION means no row is selected.
         */
        private var selectedPosition = RecyclerView.NO_POSITION

        /**
         * Checkable rows get isChecked and all other rows get isSelected, true only at
         * selectedPosition.
         */
        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val view = holder.itemView
            if (view is Checkable) {
                view.isChecked = position == selectedPosition
            } else {
                view.isSelected = position == selectedPosition
            }
        }

        fun setListener(listener: OnItemSelectedListener) {
            this.listener = listener
        }

        /**
         * Selecting the current position again does nothing; otherwise the old and new rows are
         * rebound, so a change from 2 to 5 notifies both 2 and 5.
         */
        fun setSelectedPosition(position: Int) {
            if (this.selectedPosition != position) {
                if (this.selectedPosition != RecyclerView.NO_POSITION) {
                    notifyItemChanged(this.selectedPosition, false)
                }
                this.selectedPosition = position
                notifyItemChanged(position, true)
            }
        }

        // Does not notify the new position; the clicked view updates its own state
        private fun setSelectedSilently(position: Int) {
            // Only the previously selected row is rebound.
            if (this.selectedPosition != RecyclerView.NO_POSITION) {
                notifyItemChanged(this.selectedPosition, false)
            }
            this.selectedPosition = position
        }

        class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            @JvmField
            val textView: TextView = itemView.findViewById(android.R.id.text1)

            init {
                textView.setOnClickListener {
                    // Clicks that arrive while the holder has no adapter position are ignored.
                    val position = absoluteAdapterPosition
                    if (position != RecyclerView.NO_POSITION) {
                        // Falls back to AEViewHolderHelper.getOwnerRecyclerView when the item's
                        // parent is not a RecyclerView.
                        val adapter = (itemView.parent as? RecyclerView
                            ?: AEViewHolderHelper.getOwnerRecyclerView(this))?.adapter
                        if (adapter is SingleChoiceAdapter) {
                            // The comparison is made before the selection changes; the new row's
                            // state is then set directly on its view.
                            val selectionChanged = adapter.selectedPosition != position
                            if (selectionChanged) {
                                adapter.setSelectedSilently(position)
                                val view = itemView
                                if (view is Checkable) {
                                    view.isChecked = true
                                } else {
                                    view.isSelected = true
                                }
                            }
                            // Reported on every click, with selectionChanged false when the same
                            // row is clicked again.
                            adapter.listener?.onItemSelected(position, selectionChanged)
                        }
                    }
                }
            }
        }
    }

}
