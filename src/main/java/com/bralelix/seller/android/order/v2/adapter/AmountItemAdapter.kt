/*
 * Shows amount rows as key/value pairs, using a tip layout for rows whose dataType is 9.
 * onBindViewHolder lets the base class fill key and value first. For tip rows it then stores the
 * AmountTipItem in the holder, sets the row's top margin, and turns the value view's click and
 * trailing icon on or off depending on whether the item has tips text. Tapping the value view
 * opens a tooltip built from the tips text stored in the holder.
 */
package com.bralelix.seller.android.order.v2.adapter

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import app.listadapter.BaseListAdapter
import com.alibaba.aliexpress.uikit.widget.KeyValueListAdapter
import com.alibaba.aliexpress.uikit.widget.KeyValueListAdapter.KeyValueViewHolder
import com.bralelix.seller.android.order.v2.data.model.AmountItem
import com.bralelix.seller.android.order.v2.data.model.AmountTipItem
import k1.e_2
import res.DrawableIds
import app.res.values.LayoutIds
import res.StyleIds
import ui.tooltip.TooltipPopup

class AmountItemAdapter : KeyValueListAdapter<AmountItem>(null, 0) {

    companion object {
        /**
         * Returns without a popup if no tip item has been bound to the holder yet. Otherwise the
         * tooltip stays open with the background dimmed, because auto-dismiss is turned off.
         */
        private fun onTipClick(holder: AmountTipViewHolder, view: View) {
            val tipItem = holder.tipItem ?: return
            TooltipPopup.Builder(view)
                .setStyle(StyleIds.tooltip)
                .setAutoDismiss(false)
                .setDimBehind(true)
                .setArrowSide(2)
                .setText3(e_2.a(tipItem.tips ?: "", 0))
                .buildAndShow()
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The item's own dataType is the view type, so the check for 9 in onCreateViewHolder
        // decides which holder class each row gets.
        return array[position].dataType
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseListAdapter.Holder {
        // Any other view type falls back to a plain KeyValueViewHolder with the amount_item
        // layout.
        return if (viewType == 9)
            AmountTipViewHolder(parent, LayoutIds.amount_tip_item, keyId, valueId)
        else
            KeyValueViewHolder(parent, LayoutIds.amount_item, keyId, valueId)
    }

    override fun onBindViewHolder(
        holder: BaseListAdapter.Holder,
        position: Int
    ) {
        super.onBindViewHolder(holder, position)
        val item = array[position]
        // Both checks are needed. An AmountTipItem whose dataType is not 9 lands in a plain
        // holder, and then no tip setup runs.
        if (item is AmountTipItem && holder is AmountTipViewHolder) {
            holder.bindTip(item)
            // 8dp gap above every tip row except the first one
            val topMargin =
                if (position == 0)
                    // Other rows round 8dp to pixels by adding 0.5 and truncating. At density 1.33
                    // that is 10.64 + 0.5 = 11.14, which becomes 11.
                    0
                else
                    (TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        8f,
                        holder.itemView.context.resources.displayMetrics
                    ) + 0.5f).toInt()
            val params = holder.itemView.layoutParams as? ViewGroup.MarginLayoutParams
            // Recycled holders keep their old margin, so it must be reset both ways. The params
            // are reassigned only on a change, because setting layoutParams requests a new layout.
            if (params != null && params.topMargin != topMargin) {
                params.topMargin = topMargin
                holder.itemView.layoutParams = params
            }
            // Null or empty tips make the value view non-clickable and remove its icon, so only
            // rows with text show the tip affordance.
            if (item.tips.isNullOrEmpty()) {
                holder.valueView.isClickable = false
                holder.valueView.setCompoundDrawablesRelative(null, null, null, null)
            } else {
                holder.valueView.isClickable = true
                // The relative form puts the icon on the end side, and the intrinsic-bounds
                // variant sizes a drawable given by resource id.
                holder.valueView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0,
                    0,
                    DrawableIds.tip_icon,
                    0
                )
            }
        }
    }

    class AmountTipViewHolder(
        parent: ViewGroup,
        itemLayout: Int,
        fieldId: Int,
        valueFieldId: Int,
    ) : KeyValueViewHolder(parent, itemLayout, fieldId, valueFieldId) {

        /**
         * Written by bindTip on every bind and read by onTipClick when the value view is tapped.
         */
        @JvmField
        var tipItem: AmountTipItem? = null

        init {
            // The listener is attached once, when the holder is created. If valueView is null, no
            // listener is set.
            valueView?.setOnClickListener {
                onTipClick(this, it)
            }
        }

        fun bindTip(tip: AmountTipItem?) {
            tipItem = tip
        }
    }
}
