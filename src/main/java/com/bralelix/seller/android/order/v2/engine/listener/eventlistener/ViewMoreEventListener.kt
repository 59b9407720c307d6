/*
 * Toggles a component's expanded state when "viewMore" fires. It stores the new value on the view
 * model and in the component's "deviceFields", along with a matching button text and icon, then
 * refreshes the adapter row. Each tap flips the state.
 */
package com.bralelix.seller.android.order.v2.engine.listener.eventlistener

import com.alibaba.fastjson.JSONObject
import com.bralelix.seller.android.order.v2.viewmodel.OrderDetailViewModel
import com.bralelix.seller.pelrito.engine.UltronEngine
import pelrito.event.DXEventInfo
import app.res.values.OrderStringRes

class ViewMoreEventListener(
    viewModel: OrderDetailViewModel,
    private val mAdapterUpdater: UltronEngine.AdapterHolder
) : ViewModelEventListener(viewModel, "viewMore") {

    override fun onEvent(event: DXEventInfo): Boolean {
        // Creates and attaches deviceFields when absent, so the writes below stay on the
        // component.
        var deviceFields = event.component.fields.getJSONObject("deviceFields")
        if (deviceFields == null) {
            deviceFields = JSONObject()
            event.component.fields.put("deviceFields", deviceFields)
        }
        // fastjson's getBooleanValue gives false for a missing key, so the first tap sets expanded
        // to true.
        val expanded = !deviceFields.getBooleanValue("expanded")
        viewModel.expanded = expanded
        deviceFields["expanded"] = expanded
        deviceFields["moreButtonText"] = event.context.getString(
            if (expanded) OrderStringRes.expandedButtonText
            else OrderStringRes.collapsedButtonText
        )
        deviceFields["icon"] = if (expanded) {
            "https://img.example/kf/S6933a11f6a6f4e96839d557ac00d4e44R/36x36.png"
        } else {
            "https://img.example/kf/Se40c7d0ae614453c9e454356c2d46a81K/36x36.png"
        }
        // A negative position cannot name a row, so the whole adapter is refreshed instead.
        if (event.position >= 0) {
            mAdapterUpdater.notifyItemChanged(event.position)
        } else {
            mAdapterUpdater.notifyDataChanged()
        }
        return true
    }
}
