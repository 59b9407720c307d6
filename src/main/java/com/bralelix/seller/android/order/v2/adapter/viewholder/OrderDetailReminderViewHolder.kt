/*
 * Binds the reminder floor, showing an icon, a background color and an HTML message, with colors
 * taken from the component's reminder fields. Taps anywhere on the item go to the engine as the
 * fixed action "commonViewMsg", along with the bound component and its position.
 */
package com.bralelix.seller.android.order.v2.adapter.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.floor2.FloorItem
import app.floor2.VisibilityAwareHolder
import app.order.search.OrderReminderComponent
import app.res.values.LayoutIds
import app.res.values.ViewIds
import com.alibaba.aliexpress.uikit.utils.loadPhoto
import com.alibaba.aliexpress.uikit.widget.AETextView
import com.bralelix.seller.android.order.v2.engine.OrderDetailEngine
import movement.LinkMovementHelper
import androidx.core.text.HtmlCompat

class OrderDetailReminderViewHolder(
    itemView: View,
    val mEngine: OrderDetailEngine
) : OrderNativeViewHolder<OrderReminderComponent>(itemView) {

    val icon: AppCompatImageView = itemView.findViewById(ViewIds.reminder_icon)
    val messageText: AETextView = itemView.findViewById(ViewIds.reminder_tv)

    init {
        itemView.setOnClickListener { onItemClick(this, it) }
        messageText.setCompatMovementMethod(LinkMovementHelper.getInstance())
    }

    override fun onBind(floorViewModel: OrderReminderComponent?) {
        // When the component or its reminder fields are null, nothing is reset, so the views keep
        // whatever a previous bind set.
        floorViewModel?.reminderFields?.also {
            itemView.setBackgroundColor(it.bgColorInt)
            icon.loadPhoto(
                icon.context,
                it.icon
            ) {
                // no load listener is attached
            }
            messageText.setTextColor(it.textColorInt)
            // A null message renders as empty text, and flag 0 selects legacy HTML parsing.
            messageText.text = HtmlCompat.fromHtml(it.message ?: "", 0)
        }
    }

    class ReminderViewHolderFactory(val mEngine: OrderDetailEngine) :
        FloorItem<OrderReminderComponent>() {

        override fun createViewHolder(parent: ViewGroup): VisibilityAwareHolder<OrderReminderComponent> {
            val context = parent.context
            val itemView = LayoutInflater.from(context)
                .inflate(
                    LayoutIds.layout_order_detail_reminder_item,
                    parent,
                    false
                )
            return OrderDetailReminderViewHolder(itemView, mEngine)
        }

        override val floorType: String
            get() = "seller_app_omd_reminder"
    }

    companion object {
        private fun onItemClick(t: OrderDetailReminderViewHolder, v: View) {
            val item = t.viewModel
            // absoluteAdapterPosition is NO_POSITION (-1) while the holder has no valid position,
            // for instance during removal, and such taps are dropped along with taps on an unbound
            // holder.
            val position = t.absoluteAdapterPosition
            if (item == null || position == RecyclerView.NO_POSITION) {
                return
            }
            t.mEngine.dispatchClick(
                v,
                item.component,
                "commonViewMsg",
                position
            )
        }
    }
}
