/*
 * Binds the order action floor, which has a detail button and a bar of action buttons built from
 * the component's action fields. Detail clicks go to the supplied listener. Bar clicks and any
 * pending action go through the engine's dispatchClick with the bound component and the adapter
 * position. When a bind has buttons, a pending action from the engine's view model is replayed
 * once, just before the next draw, and only if the bound component still contains it. On first
 * attach the parent view gets a white background and elevation.
 */
package com.bralelix.seller.android.order.v2.adapter.viewholder

import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.OneShotPreDrawListener
import app.floor2.FloorItem
import app.floor2.VisibilityAwareHolder
import app.order.search.OrderActionComponent
import app.res.values.LayoutIds
import app.res.values.ViewIds
import com.alibaba.aliexpress.uikit.widget.ListLayout
import com.bralelix.seller.android.order.v2.adapter.ButtonAdapter
import com.bralelix.seller.android.order.v2.data.model.Button
import com.bralelix.seller.android.order.v2.engine.OrderDetailEngine
import com.google.android.material.textview.MaterialTextView

class OrderActionViewHolder(
    itemView: View,
    val mEngine: OrderDetailEngine,
    listener: OrderActionListener
) : OrderNativeViewHolder<OrderActionComponent>(itemView) {

    val detailButton: MaterialTextView = itemView.findViewById(ViewIds.pc_detail_btn)
    val buttonBar: ListLayout = itemView.findViewById(ViewIds.button_bar)

    init {
        // Each holder registers its own listener, and the listener removes itself on first attach
        // so the parent styling runs only once.
        itemView.addOnAttachStateChangeListener(AttachStateListener(itemView))
        detailButton.setOnClickListener {
            onDetailClick(this, listener, it)
        }
        // Bar clicks are resolved from the tapped view's tag in onButtonBarClick, so the adapter
        // itself needs no engine or position.
        buttonBar.adapter = ButtonAdapter(View.OnClickListener { onButtonBarClick(this, it) })
    }

    override fun onBind(floorViewModel: OrderActionComponent?) {
        val fields = floorViewModel?.actionFields
        // A missing component or missing action fields hides the whole item and skips the rest of
        // the bind.
        if (fields == null) {
            itemView.visibility = View.GONE
            return
        }
        itemView.visibility = View.VISIBLE
        detailButton.text = fields.orderDetailText

        val buttonList: List<Button>? = fields.actionList
        (buttonBar.adapter as? ButtonAdapter)?.buttons = buttonList
        // The adapter's button list has changed, so the bar is laid out again to measure the new
        // buttons.
        buttonBar.requestLayout()
        if(buttonList.isNullOrEmpty()) {
            buttonBar.visibility = View.GONE
        } else {
            buttonBar.visibility = View.VISIBLE
            // The pending action is only looked up when buttons exist, so an empty bar leaves it
            // with the view model.
            val action = mEngine.viewModel.consumePendingAction()
            if(!action.isNullOrEmpty()) {
                // Waiting for the next pre-draw lets the bar finish layout before the click is
                // replayed, and the listener removes itself after one run.
                OneShotPreDrawListener.add(
                    itemView,
                    ViewCallbackRunnable(
                        ActionClickListener(action),
                        itemView
                    )
                )
            }
        }
    }

    class AttachStateListener(
        val target: View
    ): View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            target.removeOnAttachStateChangeListener(this)
            (v.parent as? ViewGroup)?.apply {
                setBackgroundColor(Color.WHITE)
                // Converts 8dp to pixels for the current display, for example 16px at a density of
                // 2.0.
                elevation = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, v.context.resources.displayMetrics)
            }
        }
        override fun onViewDetachedFromWindow(v: View) {}
    }

    /**
     * Replays a stored action string as if it were clicked, with no source view passed to the
     * engine.
     */
    inner class ActionClickListener(val mAction: String) : (View) -> Unit {
        override fun invoke(p1: View) {
            onClick(p1)
        }

        fun onClick(view: View) {
            // Skips the replay when the holder has no bound component by the time the pre-draw
            // fires.
            val vm = this@OrderActionViewHolder.viewModel ?: return
            // only continue if the action can be found
            if(vm.indexOfAction(mAction) >= 0) {
                mEngine.dispatchClick(null, vm.component, mAction, adapterPosition)
            }
        }
    }

    /**
     * Wraps a view callback as a Runnable so OneShotPreDrawListener can call it with the item
     * view.
     */
    class ViewCallbackRunnable(
        val function: (View)->Unit,
        val view: View
    ) : Runnable {
        override fun run() {
            function.invoke(view)
        }

    }

    interface OrderActionListener {
        fun onActionSelected(
            floorViewModel: OrderActionComponent,
            position: Int
        )
    }

    class OrderActionViewHolderFactory(
        val mEngine: OrderDetailEngine,
        val mListener: OrderActionListener
    ) : FloorItem<OrderActionComponent>() {

        override fun createViewHolder(parent: ViewGroup): VisibilityAwareHolder<OrderActionComponent> {
            val context = parent.context
            // attachToRoot is false, so the parent's layout params apply without the view being
            // added here.
            val itemView = LayoutInflater.from(context)
                .inflate(LayoutIds.layout_order_detail_action_item, parent, false)
            return OrderActionViewHolder(itemView, mEngine, mListener)
        }

        override val floorType: String
            get() = "seller_app_omd_order_action"
    }

    companion object {
        private fun onDetailClick(t: OrderActionViewHolder, listener: OrderActionListener, v: View) {
            t.viewModel?.let {
                listener.onActionSelected(it, t.adapterPosition)
            }
        }

        /**
         * Taps are ignored on views without a Button tag, on buttons with no action, or on an
         * unbound holder; otherwise the tapped view is passed as the click source.
         */
        private fun onButtonBarClick(t: OrderActionViewHolder, v: View) {
            val button = v.getTag(ViewIds.button_tag) as? Button ?: return
            val action = button.action ?: return
            val item = t.viewModel ?: return
            t.mEngine.dispatchClick(v, item.component, action, t.adapterPosition)
        }
    }
}
