package com.bralelix.seller.android.order.v2.dialog

import android.view.View
import androidx.core.view.OneShotPreDrawListener
import androidx.core.widget.NestedScrollView
import com.bralelix.seller.android.order.v2.data.model.ext.ConfirmPaymentExt
import com.google.android.material.tabs.TabLayout

class ConfirmPaymentDialog {
    class ConfirmPaymentTabListener(
        private val dialog: ConfirmPaymentDialog,
        private val scrollView: NestedScrollView
    ) : TabLayout.d_2 {
        override fun f0(tab: TabLayout.Tab) {
            val view = tab.view
            // A pending layout leaves the tab view's left and top stale, so the scroll waits until
            // just before the next draw.
            if (view.isLayoutRequested) {
                // Scroll only once the tab view has been laid out
                OneShotPreDrawListener.add(view, TabLaidOutRunnable(view, dialog, scrollView, tab))
            } else {
                dialog.scrollToTab(scrollView, view)
            }

            // The tab's tag must be a ConfirmPaymentExt.Tab, or the cast throws.
            dialog.showTab(tab.tag as ConfirmPaymentExt.Tab)
        }

        override fun n(tab: TabLayout.Tab) = Unit

        override fun s(tab: TabLayout.Tab) = Unit

        class TabLaidOutRunnable(
            private val view: View,
            private val dialog: ConfirmPaymentDialog,
            private val scrollView: NestedScrollView,
            private val tab: TabLayout.Tab
        ) : Runnable {
            override fun run() {
                // Reads tab.view again when it runs instead of the captured view.
                dialog.scrollToTab(scrollView, tab.view)
            }
        }
    }

    private fun showTab(exData: ConfirmPaymentExt.Tab) {
        val subTabTitle = message?.subTabTitle ?: return
        subTabTitle.setText(exData.title)
        // A null or empty title hides the subtitle.
        subTabTitle.visibility = if (exData.title.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    private fun scrollToTab(scrollView: NestedScrollView, view: View) {
        // With view.left 300 and scrollX 100, x is 200 and the scroll moves by -200 horizontally.
        val x = view.left - scrollView.scrollX
        val y = view.top - scrollView.scrollY
        scrollView.smoothScrollBy(-x, -y)
    }
}
