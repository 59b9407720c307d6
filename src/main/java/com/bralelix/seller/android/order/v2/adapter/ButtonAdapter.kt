/*
 * Renders a list of Button models as MaterialButtons inside a ListLayout. Each view holder
 * attaches the shared click listener once, when it is created. Binding stores the Button model
 * under ViewIds.buttonTag, so the listener can read the clicked model from the view's tag.
 * Assigning buttons redraws the whole list, and a null list shows no items.
 */
package com.bralelix.seller.android.order.v2.adapter

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.aliexpress.uikit.widget.ListLayout
import com.bralelix.seller.android.order.v2.data.model.Button
import com.google.android.material.button.MaterialButton
import app.res.values.LayoutIds
import app.res.values.ViewIds

class ButtonAdapter(private val mListener: View.OnClickListener) :
    ListLayout.Adapter<ButtonAdapter.ButtonViewHolder>() {

    class ButtonViewHolder(itemView: View, listener: View.OnClickListener) :
        ListLayout.ViewHolder(itemView) {
        /**
         * The listener is attached here, at creation, so rebinding a holder never registers it
         * again.
         */
        val button: MaterialButton =
            itemView.findViewById<MaterialButton>(android.R.id.button1).also {
                it.setOnClickListener(listener)
            }
    }
    var buttons: List<Button>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ButtonViewHolder {
        return ButtonViewHolder(
            LayoutInflater.from(parent.context).inflate(
                LayoutIds.orderButton,
                parent,
                false,
            ),
            mListener,
        )
    }

    override fun getItemCount(): Int {
        return buttons?.size ?: 0
    }

    override fun onBindViewHolder(holder: ButtonViewHolder, position: Int) {
        holder.button.apply {
            // getOrNull returns null for a position past the end of the list. In that case the
            // holder keeps its previous colors, text and tag.
            val button = buttons?.getOrNull(position)
            if (button != null) {
                // A single-color ColorStateList gives the stroke the same color in every state.
                strokeColor = ColorStateList.valueOf(button.borderColorInt)
                setTextColor(button.textColorInt)
                text = button.text
                setTag(ViewIds.buttonTag, button)
            }
        }
    }
}
