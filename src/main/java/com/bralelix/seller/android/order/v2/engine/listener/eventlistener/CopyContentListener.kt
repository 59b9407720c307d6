/*
 * Copies the event's "content" field to the clipboard for "copyContent" events.
 */
package com.bralelix.seller.android.order.v2.engine.listener.eventlistener

import com.alibaba.aliexpress.uikit.utils.copyStringToClipboard
import pelrito.event.DXEventInfo
import pelrito.event.EventTypeListener

//复制内容
class CopyContentListener : EventTypeListener("copyContent") {

    override fun onEvent(eventInfo: DXEventInfo): Boolean {
        // A missing content field ends the event as handled, with nothing copied.
        val text = eventInfo.event.fields.getString("content") ?: return true
        text.copyStringToClipboard(eventInfo.context)
        return true
    }
}
