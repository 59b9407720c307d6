/*
 * Shows an order's shipment tracking in a bottom sheet: a list with the logistics details first
 * and their tracking entries after, a link that opens the tracking detail page, and an optional
 * action bar whose button closes the sheet. onCreate reads everything from the dialog data's ext
 * once. onStart then opens the sheet fully.
 */
package com.bralelix.seller.android.order.v2.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.res.values.LayoutIds
import app.res.values.ViewIds
import app.ui.bottomsheet.ViewTranslationSlideCallback
import com.alibaba.aliexpress.uikit.model.ItemArray
import com.bralelix.seller.android.order.v2.adapter.LogisticsAdapter
import com.bralelix.seller.android.order.v2.data.model.DialogData
import com.bralelix.seller.android.order.v2.data.model.ext.LogisticsDetailExt
import com.bralelix.service.nav.Nav
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import decoration.TimelineDecoration

class LogisticsTrackingDialog(
    context: Context,
    data: DialogData<LogisticsDetailExt>
) : DataDialog<LogisticsDetailExt>(context, data) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When there is an action bar view, the slide callback moves it along with the sheet while
        // the sheet is dragged.
        actionBarView?.let {
            behavior.addBottomSheetCallback(ViewTranslationSlideCallback(behavior, it))
        }

        val rv: RecyclerView = findView(ViewIds.logisticsList)
        val tvViewTrackDetail: MaterialTextView = findView(ViewIds.viewTrackDetail)
        val btnClose: MaterialButton = findView(ViewIds.actionButton)
        rv.layoutManager = LinearLayoutManager(context)
        rv.itemAnimator = null
        rv.addItemDecoration(TimelineDecoration(context))

        // With no ext or no details, no adapter is set and the list stays empty. Otherwise the
        // capacity is details.size() plus one, for the details object added ahead of its entries.
        data.ext?.getLogisticsDetails()?.let { details ->
            val items = ItemArray(details.size() + 1)
            items.add(details)
            details.logisticsTrackingInfo?.let { items.addAll(it) }
            rv.adapter = LogisticsAdapter(items)
        }
        tvViewTrackDetail.text = data.ext?.getViewTrackDetailText()
        tvViewTrackDetail.setOnClickListener(::openTrackDetail)

        // Only the first action is used, and only for the button label. With no action the bar is
        // hidden, and the button dismisses the sheet either way.
        data.actionList?.firstOrNull()?.let { action ->
            actionBarView?.visibility = View.VISIBLE
            btnClose.text = action.text
        } ?: kotlin.run {
            actionBarView?.visibility = View.GONE
        }
        btnClose.setOnClickListener(::dismissOnClick)
    }

    override fun onStart() {
        // This is set before the base onStart runs, so the sheet opens expanded.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        super.onStart()
    }

    override fun getLayoutResId(): Int {
        return LayoutIds.logisticsTrackingDialog
    }

    private fun openTrackDetail(v: View) {
        Nav.from(context).navigate(data.ext?.getViewTrackDetailUrl())
    }

    private fun dismissOnClick(v: View) {
        dismiss()
    }
}
