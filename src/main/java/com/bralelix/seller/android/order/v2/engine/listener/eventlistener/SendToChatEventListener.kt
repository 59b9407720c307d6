/*
 * Turns the event's "data" object into one seller message, hands it to SellerMsgService, then
 * closes the hosting activity. The order id fills both "id" and "orderNo", and other fields are
 * copied under new keys. If the service locator returns no instance, nothing is sent but the
 * activity is still finished.
 */
package com.bralelix.seller.android.order.v2.engine.listener.eventlistener

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.bralelix.android.seller.message.service.SellerMsgService
import launch.BaseService as ServiceLocator
import pelrito.event.DXEventInfo
import pelrito.event.EventTypeListener

class SendToChatEventListener : EventTypeListener("sendToChat") {
    override fun onEvent(event: DXEventInfo): Boolean {
        val data = event.event.fields?.getJSONObject("data")
        if (data == null || data.isEmpty()) {
            return true
        }
        val sellerMsg: MutableMap<String, Any?> = JSONObject()
        val orderId = data["orderId"]
        sellerMsg["actionUrl"] = data["url"]
        sellerMsg["id"] = orderId
        sellerMsg["orderNo"] = orderId
        sellerMsg["status"] = data["status"]
        sellerMsg["imgUrl"] = data["imgUrl"]
        sellerMsg["orderDateStr"] = data["orderTotalPrice"]
        // Array with room for one entry, holding only this message.
        val array = JSONArray(1).apply { add(sellerMsg) }
        val sellerMsgService = ServiceLocator.getServiceInstance(SellerMsgService::class.java)
        sellerMsgService?.sendSelectedOrders(array)
        // Unwrap the context to find the hosting activity and close it
        var context: Context? = event.context
        // Follows baseContext until it reaches an Activity, and returns at once on a context that
        // is neither an Activity nor a wrapper.
        while (context != null) {
            when(context) {
                is Activity -> {
                    context.finishAfterTransition()
                    break
                }
                is ContextWrapper -> {
                    context = context.baseContext
                }
                else -> return true
            }
        }
        return true
    }
}
