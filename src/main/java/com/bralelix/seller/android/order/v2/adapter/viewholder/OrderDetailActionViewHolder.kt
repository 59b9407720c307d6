/*
 * Renders an order-action floor made of a detail button and a bar of action buttons, and sends
 * their clicks either to a listener or to an ActionEngine. onBind hides the whole item when the
 * model has no fields, sets the detail text, hands the action list to the bar's adapter and hides
 * the bar when that list is empty. Action clicks read the Button stored in the clicked view's tag
 * and pass its action to the engine, along with the bound model's data and position. When the
 * engine's host reports a non-empty pending action, it runs once before the next draw if the model
 * contains that action.
 */
package com.bralelix.seller.android.order.v2.adapter.viewholder

import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.doOnPreDraw
import com.alibaba.aliexpress.uikit.widget.ListLayout
import com.alibaba.icbu.app.aliexpress.seller.R
import com.bralelix.seller.android.order.v2.data.model.Button
import com.bralelix.seller.pelrito.floorcontainer.viewholder.AENativeViewHolder
import com.google.android.material.textview.MaterialTextView
import app.seller.core.order.page.floor.adapter.ActionButtonAdapter
import app.seller.core.order.page.floor.engine.ActionEngine
import app.seller.core.order.page.floor.data.model.item.OrderActionModel
import app.seller.core.container.floor.factory.FloorItemFactory

class OrderDetailActionViewHolder(
    itemView: View,
    private val engine: ActionEngine,
    listener: OnActionClickListener
) : OrderNativeViewHolder<OrderActionModel>(itemView) {
    private val detailButton: MaterialTextView
    private val buttonBar: ListLayout

    init {
        detailButton = itemView.findViewById(R.id.pc_detail_btn)
        buttonBar = itemView.findViewById(R.id.button_bar)

        // Once attached, give the parent a white background raised by 8dp
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // Removing the listener first means the white background and elevation are applied
                // only on the first attach, not again each time the recycled view reattaches.
                itemView.removeOnAttachStateChangeListener(this)
                (v.parent as? ViewGroup)?.apply {
                    setBackgroundColor(Color.WHITE)
                    // The 8dp value is scaled by display density, so at density 3.0 the elevation
                    // becomes 24 pixels.
                    elevation = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        8f,
                        v.context.resources.displayMetrics
                    )
                }
            }

            override fun onViewDetachedFromWindow(v: View) {}
        })

        detailButton.setOnClickListener { onDetailClick(listener, it) }
        // The method reference routes clicks back into this holder, so each click is resolved
        // against whatever item is bound at that moment through getItem().
        buttonBar.adapter = ActionButtonAdapter(::onActionClick)
    }

    private fun onDetailClick(listener: OnActionClickListener, view: View) {
        val model = getItem() ?: return
        listener.onOrderDetailClick(model, adapterPosition)
    }

    /**
     * Each guard returns early, so a view without a Button tag, a button without an action, or a
     * holder with no item does nothing.
     */
    private fun onActionClick(view: View) {
        val button = view.getTag(R.id.tag_button_action) as? Button ?: return
        val action = button.action ?: return
        val model = getItem() ?: return

        engine.performAction(view, model.getData(), action, adapterPosition)
    }

    override fun onBind(model: OrderActionModel?) {
        val fields = model?.fields
        if (fields == null) {
            itemView.visibility = View.GONE
            return
        } else {
            itemView.visibility = View.VISIBLE
        }

        detailButton.text = fields.orderDetailText

        val list = fields.actionList
        (buttonBar.adapter as? ActionButtonAdapter)?.updateButtons(list)
        // The bar is remeasured here because the number of its buttons may have changed.
        buttonBar.requestLayout()

        if (list.isNullOrEmpty()) {
            buttonBar.visibility = View.GONE
        } else {
            buttonBar.visibility = View.VISIBLE

            // Run the host's pending action once the item is about to be drawn
            engine.getHost().getPendingAction()?.takeIf { it.isNotEmpty() }?.let { action ->
                itemView.doOnPreDraw(ActionClickHandler(action))
            }
        }
    }

    /**
     * The handler re-reads the item when it runs, and calls the engine with a null view only if
     * indexOfAction finds the pending action (index 0 or higher).
     */
    private inner class ActionClickHandler(private val action: String) : (View) -> Unit {
        override fun invoke(p1: View) {
            val model = getItem() ?: return
            if (model.indexOfAction(action) >= 0) {
                engine.performAction(null, model.getData(), action, adapterPosition)
            }
        }
    }

    interface OnActionClickListener {
        fun onOrderDetailClick(model: OrderActionModel, position: Int)
    }

    class DetailFactory(
        private val engine: ActionEngine,
        private val listener: OnActionClickListener
    ) : FloorItemFactory<OrderActionModel>() {
        override val floorType = "seller_app_omd_order_action"

        override fun createViewHolder(parent: ViewGroup): AENativeViewHolder<OrderActionModel> {
            val binding = R.layout.order_floor_item_detail_action
            // Inflating against the parent without attaching it applies the parent's layout params
            // and leaves adding the view to the list.
            val view = LayoutInflater.from(parent.context).inflate(binding, parent, false)
            return OrderDetailActionViewHolder(view, engine, listener)
        }
    }
}
