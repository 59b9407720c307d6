/*
 * When data arrives, sets memo to the given text in the event component's fields. If the event's
 * dialogData has an ext object, memo is set there too. The refresh flag, the data and any message
 * are ignored.
 */
package dialog2

import com.alibaba.fastjson.JSONObject
import app.callback2.RefreshCallback
import pelrito.event.DXEventInfo

/**
 * updater of dxevent memo
 * 回调返回数据时，将备注写入组件的fields以及dialogData的ext中
 */
class MemoUpdater(
    val mEvent: DXEventInfo,
    val mMemo: String
) : RefreshCallback {

    override fun onData(refresh: Boolean, data: Any?) {
        val fields: MutableMap<String, Any> = mEvent.component.fields
        fields["memo"] = mMemo

        val ext: JSONObject? = mEvent.event.fields.getJSONObject("dialogData")?.getJSONObject("ext")
        ext?.put("memo", mMemo)
    }

    override fun onMessage(refresh: Boolean, message: String?) {
    }
}
