/*
 * Toggles a component between full and masked buyer info. It reuses the lists that
 * OrderDetailViewModel already holds, and falls back to AsyncEventListener's request when the
 * wanted list is null.
 */
package com.bralelix.seller.android.order.v2.engine.listener.eventlistener

import com.alibaba.fastjson.JSONArray
import com.bralelix.seller.android.order.v2.viewmodel.OrderDetailViewModel
import com.bralelix.seller.pelrito.engine.UltronEngine
import pelrito.event.DXEventInfo

/**
 *  1. 点开显示完整信息，关闭是脱敏信息，如果已加载，就直接从内存中加载，而无需重新请求
 *  2. 如果未加载，则交给父类发起请求
 */
class BuyerInfoListener(
    viewModel: OrderDetailViewModel,
    private val mAdapterUpdater: UltronEngine.AdapterHolder
) : AsyncEventListener(viewModel) {

    override fun onEvent(eventInfo: DXEventInfo): Boolean {
        val vm = viewModel as OrderDetailViewModel
        // The target state is the opposite of the component's current flag: a false or missing
        // plaintext means the next view is plaintext.
        val plaintext = !eventInfo.component.fields.getBooleanValue("plaintext")
        val buyerInfos: JSONArray? =
            if (plaintext) vm.plainBuyerInfos else vm.maskedBuyerInfos
        if (buyerInfos != null) {
            // Writing both the list and the new flag keeps them in step, so the next tap flips
            // back.
            eventInfo.component.writeFields("buyerInfos", buyerInfos)
            eventInfo.component.writeFields("plaintext", plaintext)
            val position = eventInfo.position
            // A negative position means no known item index, so the whole adapter is refreshed.
            if (position >= 0) {
                mAdapterUpdater.notifyItemChanged(position)
            } else {
                mAdapterUpdater.notifyDataChanged()
            }
            return true
        }
        // Reached only when the cached list is null; the parent then sends the request built from
        // the event's fields.
        return super.onEvent(eventInfo)
    }
}
