/*
 * Handles "async" events by reading requestData, refresh and delayTime from the event's fields and
 * passing them, with the event's action and component, to the view model's sendAction. Pending
 * requests are kept by action name in pendingIds, so a new event for an action first disposes what
 * was registered for that action and then issues its own request.
 */
package com.bralelix.seller.android.order.v2.engine.listener.eventlistener

import app.disposable.DisposableMap
import app.error.KeyBindable
import com.bralelix.seller.pelrito.viewmodel.UltronViewModel
import pelrito.event.DXEventInfo
import pelrito.event.EventTypeListener

/**
 * 异步请求事件接纳器，根据actionName发送action请求.
 * requestData 请求数据
 *   {
        "event": {
            ....
            "type": "click",
            "fields": {
                "requestData": {
                    "orderIdList":""
                },
                "refresh":true,
                "delayTime":800
            }
        }
    }
 */
open class AsyncEventListener(val viewModel: UltronViewModel) :
    EventTypeListener("async") {

    /**
     * Maps action names to the disposables of requests sent by this listener; entries are added
     * only when sendAction returns a KeyBindable.
     */
    val pendingIds = DisposableMap<String>()

    override fun onEvent(eventInfo: DXEventInfo): Boolean {
        // 请求数据
        val requestData = eventInfo.event.fields.getJSONObject("requestData")
        // 刷新当前页
        val refresh = eventInfo.event.fields.getBooleanValue("refresh")
        // 刷新延时时间
        val delayTime = eventInfo.event.fields.getLongValue("delayTime")
        // 先移除同一action已有的请求
        pendingIds.removeAndDispose(eventInfo.action)
        // 发起请求
        val disposable = viewModel.sendAction(eventInfo.action, requestData, eventInfo.component,
            null, refresh = refresh, delayTime = delayTime)
        // 登记disposable，方便后期cancel
        if (disposable is KeyBindable) {
            // Binding under the action name lets the next event with the same action find and
            // dispose this request; disposables that are not KeyBindable are never tracked here.
            disposable.register(pendingIds, eventInfo.action)
        }
        // Returns true whatever sendAction returned, since its result is not checked.
        return true
    }
}
