package com.bralelix.seller.product.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralelix.seller.product.data.model.Cascade
import res.LayoutIds

/**
 * One level of a cascade filter (a category tree, places of shipping): each choice by name, the
 * one on the chosen path marked; a tap goes to the listener.
 */
class CascadeAdapter(
    private val selectedValue: String?,
    private val listener: CascadeItemListener
) : RecyclerView.Adapter<CascadeAdapter.CascadeViewHolder>() {
    private var items: List<Cascade> = emptyList()

    interface CascadeItemListener {
        fun onCascadeSelected(item: Cascade, position: Int)
    }

    fun setList(list: List<Cascade>?) {
        items = list ?: emptyList()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CascadeViewHolder =
        CascadeViewHolder(LayoutInflater.from(parent.context).inflate(LayoutIds.cascadeRow, parent, false) as TextView)

    override fun onBindViewHolder(holder: CascadeViewHolder, position: Int) {
        val item = items[position]
        holder.text.text = item.getName()
        holder.text.isSelected = item.getValue() == selectedValue
        holder.text.setOnClickListener { listener.onCascadeSelected(item, holder.bindingAdapterPosition) }
    }

    class CascadeViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)
}
