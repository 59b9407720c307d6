package com.bralelix.seller.product.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.collection.ArrayMap
import androidx.recyclerview.widget.RecyclerView
import com.bralelix.seller.product.data.model.SkuFilter
import res.LayoutIds

/**
 * The SKU filters of a price or stock tab: either the filters themselves, each with the labels of
 * its chosen items (a tap opens the filter), or the items of one filter, chosen ones marked (a tap
 * chooses or, in a filter of several choices, toggles the item).
 */
class SkuFilterAdapter private constructor(
    private val filters: List<SkuFilter>?,
    private val filter: SkuFilter?,
    private val selectedItems: ArrayMap<String, Pair<SkuFilter.Item, Int>>?,
    private val filterListener: SkuFilterListener?,
    private val itemListener: OnItemClickListener?
) : RecyclerView.Adapter<SkuFilterAdapter.FilterViewHolder>() {

    constructor(filters: List<SkuFilter>?, listener: SkuFilterListener) :
        this(filters, null, null, listener, null)

    constructor(
        filter: SkuFilter?,
        selectedItems: ArrayMap<String, Pair<SkuFilter.Item, Int>>,
        listener: OnItemClickListener
    ) : this(null, filter, selectedItems, null, listener)

    interface SkuFilterListener {
        fun onItemClick(item: SkuFilter, position: Int)
    }

    interface OnItemClickListener {
        fun onItemClick(item: SkuFilter.Item, multiSelect: Boolean, isSelected: Boolean, position: Int)
    }

    /**
     * Clears the chosen items of the filter shown.
     */
    fun resetSelection() {
        selectedItems?.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = filters?.size ?: filter?.filterItems?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder =
        FilterViewHolder(LayoutInflater.from(parent.context).inflate(LayoutIds.cascadeRow, parent, false) as TextView)

    override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
        val filters = filters
        if (filters != null) {
            val item = filters[position]
            val labels = item.getSelectedLabels()
            holder.text.text = if (labels.isEmpty()) item.label else "${item.label}: $labels"
            holder.text.isSelected = labels.isNotEmpty()
            holder.text.setOnClickListener { filterListener?.onItemClick(item, holder.bindingAdapterPosition) }
            return
        }
        val item = filter?.filterItems?.get(position) ?: return
        val multiSelect = filter.multiSelect == true
        holder.text.text = item.label
        holder.text.isSelected = selectedItems?.containsKey(item.code) == true
        holder.text.setOnClickListener {
            val selected = !holder.text.isSelected
            holder.text.isSelected = selected
            itemListener?.onItemClick(item, multiSelect, selected, holder.bindingAdapterPosition)
        }
    }

    class FilterViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)
}
