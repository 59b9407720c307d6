/*
 * Shows a payment confirmation dialog with one tab per entry of the data's tab list. Selecting a
 * tab scrolls the tab's scroll view to it and fills a title and a key/value amount list from the
 * tab object stored as the tab's tag. onCreate first stores the title and list views in message
 * and registers the tab listener, then adds the tabs and wires the confirm button to the first
 * action. The listener calls back into the dialog's private scrollToTab and showTab, and waits for
 * the next pre-draw before scrolling when the tab view still needs layout.
 */
package com.bralelix.seller.android.order.v2.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.OneShotPreDrawListener
import androidx.core.widget.NestedScrollView
import com.alibaba.aliexpress.uikit.widget.KeyValueListAdapter
import com.alibaba.aliexpress.uikit.widget.ListLayout
import com.alibaba.icbu.app.aliexpress.seller.R
import com.bralelix.seller.android.order.v2.data.model.AmountItem
import com.bralelix.seller.android.order.v2.data.model.DialogData
import com.bralelix.seller.android.order.v2.data.model.ext.ConfirmPaymentExt
import com.bralelix.seller.android.order.v2.viewmodel.OrderDetailViewModel
import com.google.android.material.tabs.TabLayout
import com.taobao.android.ultron.common.model.IDMComponent

class ConfirmPaymentDialog(
    context: Context,
    viewModel: OrderDetailViewModel,
    component: IDMComponent,
    data: DialogData<ConfirmPaymentExt>
) : ViewModelDialog<OrderDetailViewModel, ConfirmPaymentExt>(context, viewModel, component, data) {

    /** The dialog's views: the selected tab's title and its amounts. */
    private class Message(val subTabTitle: TextView, val items: ListLayout)

    /**
     * Null until onCreate runs; while it is null, showTab returns early and showItems does
     * nothing.
     */
    private var message: Message? = null

    override fun getLayoutResId(): Int = R.layout.order_v2_confirm_payment_dialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val tabs: TabLayout = findView(R.id.payment_tabs)
        message = Message(findView(R.id.payment_tab_title), findView(R.id.payment_items))
        // Registered before the tabs are added, so the automatic selection of the first added tab
        // already runs the listener and fills the title and list.
        tabs.addOnTabSelectedListener(ConfirmPaymentTabListener(this, findView(R.id.payment_scroll)))
        data.ext?.tabs?.forEach { tab ->
            tabs.addTab(tabs.newTab().setText(tab.text).setTag(tab))
        }
        val confirm: com.google.android.material.button.MaterialButton = findView(R.id.payment_confirm)
        // Only the first action is used; with no actions the action bar is hidden and the confirm
        // button gets no click listener.
        val button = data.actionList?.firstOrNull()
        if (button == null) {
            actionBarView?.visibility = View.GONE
        } else {
            confirm.text = button.text
            confirm.setOnClickListener {
                // Dispatches the action with this dialog's component, passing the dialog wrapped
                // in a DialogDismissCallback as extData.
                viewModel.dispatchAction(null, button, component, extData = app.callback2.DialogDismissCallback(this))
            }
        }
    }

    private fun showItems(items: List<AmountItem>) {
        // A new adapter is built on every tab switch, binding each AmountItem into the label and
        // value views of the item layout.
        message?.items?.adapter = KeyValueListAdapter(items, R.layout.order_v2_amount_item, R.id.label_tv, R.id.value_tv)
    }

    class ConfirmPaymentTabListener(
        private val dialog: ConfirmPaymentDialog,
        private val scrollView: NestedScrollView
    ) : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            val view = tab.view
            // A view that still awaits layout has no final left/top yet, so the scroll is deferred
            // to its next pre-draw; the content below is shown at once either way.
            if (view.isLayoutRequested) {
                // Scroll only once the tab view has been laid out
                OneShotPreDrawListener.add(view, TabLaidOutRunnable(view, dialog, scrollView, tab))
            } else {
                dialog.scrollToTab(scrollView, view)
            }

            // The tag is the ConfirmPaymentExt.Tab set in onCreate; a tab with any other tag would
            // throw a ClassCastException here.
            dialog.showTab(tab.tag as ConfirmPaymentExt.Tab)
        }

        override fun onTabUnselected(tab: TabLayout.Tab) = Unit

        override fun onTabReselected(tab: TabLayout.Tab) = Unit

        /**
         * Runs once, just before the tab view's next draw, and reads tab.view again at that point
         * instead of the stored view.
         */
        class TabLaidOutRunnable(
            private val view: View,
            private val dialog: ConfirmPaymentDialog,
            private val scrollView: NestedScrollView,
            private val tab: TabLayout.Tab
        ) : Runnable {
            override fun run() {
                dialog.scrollToTab(scrollView, tab.view)
            }
        }
    }

    private fun showTab(exData: ConfirmPaymentExt.Tab) {
        // Returns when onCreate has not yet created the views.
        val subTabTitle = message?.subTabTitle ?: return
        subTabTitle.setText(exData.title)
        // The title row is hidden when the tab's title is null or empty.
        subTabTitle.visibility = if (exData.title.isNullOrEmpty()) View.GONE else View.VISIBLE
        showItems(exData.showList)
    }

    private fun scrollToTab(scrollView: NestedScrollView, view: View) {
        // With view.left 300 and scrollX 100, x is 200 and the scroll moves by 200 horizontally.
        val x = view.left - scrollView.scrollX
        // The vertical delta is computed the same way, so with view.top equal to scrollY there is
        // no vertical movement.
        val y = view.top - scrollView.scrollY
        scrollView.smoothScrollBy(x, y)
    }
}
