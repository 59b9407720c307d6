/*
 * Handles "dialog" events by their "type" field. "tips" builds an AlertDialogBuilder dialog
 * directly from the title, tips and confirmText fields. "commonViewMsg" deserializes the
 * dialogData object with Gson into DialogData<CommonViewMsgExt> and shows a MessageDialog. Both
 * render their message as HTML. An empty or missing type returns true, while any other unknown
 * type returns false.
 */
package com.bralelix.seller.android.order.v2.engine.listener.eventlistener

import dialog.AlertDialogBuilder
import app.res.values.ResourceIdGroupG
import movement.LinkMovementHelper
import com.alibaba.fastjson.JSONObject
import com.bralelix.seller.android.order.v2.data.model.DialogData
import com.bralelix.seller.android.order.v2.data.model.ext.CommonViewMsgExt
import com.bralelix.seller.android.order.v2.dialog.MessageDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import pelrito.event.DXEventInfo
import pelrito.event.EventTypeListener
import androidx.core.text.HtmlCompat

/**
 * 弹框MessageDialog事件接纳器
 *  {
        "type": "click",
        "fields":{
            "type":"commonViewMsg"
            "dialogData":{
                "title":"订单状态更新失败",
                "ext":{
                    "message":"请不要重复提交operationList<p>\n<p>",
                },
                "actionList":[
                    {"text":"我知道了"},
                ]
            }
        }
    }
 *  数据转换为DialogData<CommonViewMsgExt>,通过Gson进行反序列化,Gson解析时需要更多的类型信息，所以这里不能泛型实现，需要单独的类实现
 */
class DialogEventListener2 : EventTypeListener("dialog") {

    companion object

    //泛型在Gson反序列化时需要类型信息，所以这里创建具体的类继承
    class CommonDialogDataType : TypeToken<DialogData<CommonViewMsgExt>>()

    override fun onEvent(eventInfo: DXEventInfo): Boolean {
        val fields = eventInfo.event.fields
        /**
         * The safe call tolerates null fields; type is then null and the event ends at the next
         * check.
         */
        val type = fields?.getString("type")
        if (type.isNullOrEmpty()) {
            return true
        }
        if (type == "tips") {
            return showTipsDialog(eventInfo, fields)
        }
        if (type == "commonViewMsg") {
            return showCommonViewMsgDialog(eventInfo, fields)
        }
        /**
         * Unknown types return false, unlike an empty type, which returns true.
         */
        return false
    }

    private fun showCommonViewMsgDialog(eventInfo: DXEventInfo, fields: JSONObject): Boolean {
        var dialogData : DialogData<CommonViewMsgExt>? = null
        // A missing dialogData object ends the event as handled with no dialog shown.
        val rawDialogData = fields.getJSONObject("dialogData")?: return true
        // The TypeToken subclass carries the full generic type, so Gson builds ext as
        // CommonViewMsgExt; toString turns the fastjson object into JSON text that Gson can read.
        dialogData = Gson().fromJson(rawDialogData.toString(), CommonDialogDataType().type)
        if (dialogData == null) {
            return true
        }
        val title = dialogData.title
        // A missing ext or message becomes an empty string, so fromHtml always gets text.
        val message = dialogData.ext?.message ?: ""
        // Only the first action's text is used, as the single button label with a null listener;
        // in the sample, the one "我知道了" action becomes that button.
        val defaultText = dialogData.actionList?.firstOrNull()
        MessageDialog.Builder(eventInfo.context)
            .setTitle(title)
            .setMessage(HtmlCompat.fromHtml(message, 0))
            .setMovementMethod(
                LinkMovementHelper.getInstance()
            )
            .setButton(defaultText?.text, null)
            .buildAndShow()
        return true
    }

    private fun showTipsDialog(eventInfo: DXEventInfo, fields: JSONObject): Boolean {
        val title = fields.getString("title")
        val tips = fields.getString("tips")
        // The tips text falls back to an empty string; title and confirmText are passed as read,
        // null included.
        val confirmText = fields.getString("confirmText")
        AlertDialogBuilder(eventInfo.context, ResourceIdGroupG.secondId)
            .setTitle(title)
            .setMessage(HtmlCompat.fromHtml(tips ?: "", 0))
            .setPositiveButton(confirmText, null)
            .show()
        return true
    }

}
