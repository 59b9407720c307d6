/*
 * Static tracking helpers that turn IM UI happenings on the chat list, chat detail and photo
 * save/upload flows into SpmTracker calls. Each method fixes a page name, an spmC code and an
 * object type, and may add an objectId, a renderType and a ParamMap of string parameters, with
 * nullable inputs mostly mapped to empty strings or defaults. Exposures go through
 * trackSpmControl, clicks through trackSpmClick, and photo and card-error results through
 * trackSpmEvent. The one dispatcher, trackMessageEvent, unpacks loosely typed Event arguments and
 * forwards them to trackMessageClick. The object holds no fields, so calls are independent and may
 * come in any order.
 */
package chat.settings

import app.chat.ConversationHelper
import app.chat.MessageTrackUtil
import app.notice.CardModel
import app.velvarex.SpmTracker
import androidx.collection.ArrayMap as ParamMap
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bralelix.android.seller.message.data.model.AiFeedback
import com.bralelix.android.seller.message.im.opensdk.component.panel.model.ExtendVO
import com.bralelix.android.seller.message.im.uicommon.model.Event
import com.bralelix.android.seller.message.im.uicommon.model.MessageVO
import com.bralelix.android.seller.message.msg.quickandautoreply.beans.SellerQuickReplyInfo
import com.taobao.message.common.inter.service.model.pdo.ColorTagInfo
import com.taobao.message.common.inter.service.model.pdo.ConversationDO
import com.taobao.message.common.inter.service.model.pdo.MessageDO

object ImTrackerKt {
    @JvmStatic
    fun trackSendPhotoError(errorCode: String?, errorMsg: String?) {
        // The error code is used twice: it is passed raw as objectId, which may be null, and
        // coerced to an empty string for the "code" parameter. For example, a null code with
        // message "timeout" sends objectId null and the params code "" and error "timeout".
        SpmTracker.trackSpmEvent(
            pageName = "Page_IM_Custom",
            spmC = "send_photo_error",
            objectType = "imcustom",
            objectId = errorCode,
            paramsMap = ParamMap<String, String>().apply {
                put("code", errorCode.orEmpty())
                put("error", errorMsg.orEmpty())
            }
        )
    }

    @JvmStatic
    fun trackUploadPhotoSuccess(url: String) {
        SpmTracker.trackSpmEvent(
            pageName = "Page_IM_Custom",
            spmC = "upload_photo_success",
            objectType = "imcustom",
            paramsMap = ParamMap<String, String>().apply {
                // The url is non-null and goes into the parameters unchanged; no objectId is sent
                // for this event.
                put("url", url)
            }
        )
    }

    @JvmStatic
    fun trackAiAgreementDialogExposure() {
        SpmTracker.trackSpmControl(
            pageName = "Page_IM_ChatList",
            spmC = "AI_Agreement_Dialog_Exp",
            objectType = "im"
        )
    }

    @JvmStatic
    fun trackAiCloseDialogExposure() {
        SpmTracker.trackSpmControl(
            pageName = "Page_IM_ChatList",
            spmC = "AI_Close_Dialog_Exp",
            objectType = "im"
        )
    }

    /**
     * @param opened 是否已开启ai
     */
    @JvmStatic
    fun trackAiInfoExposure(opened: Boolean) {
        // The flag becomes objectId "1" when AI is opened and "0" otherwise; no parameter map is
        // sent.
        SpmTracker.trackSpmControl(
            pageName = "Page_IM_ChatList",
            spmC = "AI_Info_Exp",
            objectType = "im",
            objectId = opened.let { if (it) "1" else "0" }
        )
    }

    @JvmStatic
    fun trackFilterWindowExposure() {
        SpmTracker.trackSpmControl(
            pageName = "Page_IM_ChatList",
            spmC = "Filter_Window_Exp",
            objectType = "im"
        )
    }

    @JvmStatic
    fun trackExtendToolExposure(accountId: String?, conversationId: String?, extend: ExtendVO) {
        // Both objectId and the "type" parameter are the fixed value "local". The tool is told
        // apart only by extend.action in "actionId", which is put without a null fallback, unlike
        // the two ids.
        SpmTracker.trackSpmControl(
            pageName = "Page_IM_ChatDetail",
            spmC = "Extend_Tool_Exp",
            objectType = "imconversation",
            objectId = "local",
            paramsMap = ParamMap<String, String>().apply {
                put("targetAccountId", accountId.orEmpty())
                put("conversationId", conversationId.orEmpty())
                put("actionId", extend.action)
                put("type", "local")
            }
        )
    }

    @JvmStatic
    fun trackQuickReplyExposure(accountId: String?, conversationId: String?, info: SellerQuickReplyInfo) {
        SpmTracker.trackSpmControl(
            pageName = "Page_IM_ChatDetail",
            spmC = "Quick_Reply_Exp",
            objectType = "imconversation",
            paramsMap = ParamMap<String, String>().apply {
                put("targetAccountId", accountId.orEmpty())
                put("conversationId", conversationId.orEmpty())
                put("id", info.id.orEmpty())
                put("value", info.value.orEmpty())
            }
        )
    }

    @JvmStatic
    fun trackConversationExposure(conversationDO: ConversationDO) {
        SpmTracker.trackSpmControl(
            pageName = "Page_IM_ChatList",
            spmC = "Conv_Exp",
            objectType = "im",
            paramsMap = ParamMap<String, String>().apply {
                // The helper writes the conversation id keys into this same map first. The two
                // puts that follow run afterwards, so they would replace any keys of the same name
                // the helper added.
                ConversationHelper.putConversationIds(conversationDO, this)
                put("unreadCount", conversationDO.nonReadNumber.toString())
                // A remindType of 0 is reported as "number"; any other value, for example 1, is
                // reported as "dot".
                put("remindType", if (0 == conversationDO.remindType) "number" else "dot")
            }
        )
    }

    @JvmStatic
    fun trackMessageExposure(messageVO: MessageVO<*>, renderType: String?) {
        SpmTracker.trackSpmControl(
            pageName = "Page_IM_ChatDetail",
            spmC = "Msg_Exp",
            objectType = "imconversation",
            objectId = messageVO.type,
            renderType = renderType,
            paramsMap = ParamMap<String, String>().apply {
                // The tag is only used when it is a MessageDO; otherwise the message-level params
                // are skipped and just the three keys below are sent. A null renderType is passed
                // raw to the tracker but becomes "unknown" in the params.
                val messageDO = messageVO.tag as? MessageDO<*>
                messageDO?.let { MessageTrackUtil.fillTrackParams(it, this) }
                put("renderType", renderType ?: "unknown")
                put("messageType", messageVO.type.orEmpty())
                put("tempData", messageVO.templateData.orEmpty())
            }
        )
    }

    @JvmStatic
    fun trackMessageOperatorDialogExposure(messageDO: MessageDO<*>?) {
        SpmTracker.trackSpmControl(
            pageName = "Page_IM_ChatDetail",
            spmC = "MessageOperator_Dialog_Exposure_Event",
            objectType = "imconversation",
            objectId = messageDO?.messageCode?.id
        )
    }

    @JvmStatic
    fun trackNoticeCategoryExposure(model: CardModel) {
        SpmTracker.trackSpmControl(
            pageName = "Page_IM_ChatList",
            spmC = "Notice_Category_Exp",
            objectType = "im",
            objectId = model.subtitle,
            paramsMap = ParamMap<String, String>().apply {
                // A missing badge is reported as "0", while missing title and hidden values become
                // empty strings.
                put("unreadCount", model.badge ?: "0")
                put("categoryName", model.title.orEmpty())
                put("needNotice", model.hidden.orEmpty())
            }
        )
    }

    @JvmStatic
    fun trackAiCloseClick() {
        SpmTracker.trackSpmClick(
            pageName = "Page_IM_ChatList",
            spmC = "AI_Close_Clk",
            objectType = "im"
        )
    }

    @JvmStatic
    fun trackAiCloseDialogCancelClick() {
        SpmTracker.trackSpmClick(
            pageName = "Page_IM_ChatList",
            spmC = "AI_Close_Dialog_Cancel_Clk",
            objectType = "im"
        )
    }

    @JvmStatic
    fun trackAiCloseDialogConfirmClick(feedback: AiFeedback?, inputContent: String?) {
        SpmTracker.trackSpmClick(
            pageName = "Page_IM_ChatList",
            spmC = "AI_Close_Dialog_Confirm_Clk",
            objectType = "im",
            objectId = feedback?.feedbackCode,
            paramsMap = ParamMap<String, String>().apply {
                put("feedbackCode", feedback?.feedbackCode.orEmpty())
                // The typed input takes precedence over the feedback's own content, so input "too
                // slow" is sent as is. Null input falls back to feedback.feedbackContent, and to
                // "" when that is also null. An empty but non-null input is kept and wins over the
                // feedback content.
                put("feedbackContent", inputContent ?: feedback?.feedbackContent.orEmpty())
            }
        )
    }

    @JvmStatic
    fun trackAiMoreClick() {
        SpmTracker.trackSpmClick(
            pageName = "Page_IM_ChatList",
            spmC = "AI_More_Clk",
            objectType = "im"
        )
    }

    @JvmStatic
    fun trackAiOpenClick(fromPrivacyDialog: Boolean) {
        SpmTracker.trackSpmClick(
            pageName = "Page_IM_ChatList",
            spmC = "AI_Open_Clk",
            objectType = "im",
            objectId = if (fromPrivacyDialog) "1" else "0"
        )
    }

    @JvmStatic
    fun trackMenuOrderClick() {
        SpmTracker.trackSpmClick(
            pageName = "Page_IM_ChatDetail",
            spmC = "Menu_Order_Clk",
            objectType = "imconversation"
        )
    }

    @JvmStatic
    fun trackMenuSettingsClick() {
        SpmTracker.trackSpmClick(
            pageName = "Page_IM_ChatDetail",
            spmC = "Menu_Settings_Clk",
            objectType = "imconversation"
        )
    }

    @JvmStatic
    fun trackEmojiClick(accountId: String?, conversationId: String?, toShow: Boolean) {
        SpmTracker.trackSpmClick(
            pageName = "Page_IM_ChatDetail",
            spmC = "Emoji_Click_Event",
            objectType = "imconversation",
            paramsMap = ParamMap<String, String>().apply {
                put("targetAccountId", accountId.orEmpty())
                put("conversationId", conversationId.orEmpty())
                // toShow is sent as the text "true" or "false", not the "1"/"0" form the list-page
                // methods use for booleans.
                put("toShow", toShow.toString())
            }
        )
    }

    @JvmStatic
    fun trackInputClick(accountId: String?, conversationId: String?) {
        SpmTracker.trackSpmClick(
            pageName = "Page_IM_ChatDetail",
            spmC = "Input_Click_Event",
            objectType = "imconversation",
            paramsMap = ParamMap<String, String>().apply {
                put("targetAccountId", accountId.orEmpty())
                put("conversationId", conversationId.orEmpty())
            }
        )
    }

    @JvmStatic
    fun trackFilterClick() {
        SpmTracker.trackSpmClick(
            pageName = "Page_IM_ChatList",
            spmC = "Filter_Clk",
            objectType = "im"
        )
    }

    @JvmStatic
    fun trackFilterConvStarClick(tagInfo: ColorTagInfo) {
        SpmTracker.trackSpmClick(
            pageName = "Page_IM_ChatList",
            spmC = "Filter_Conv_Star_Clk",
            objectType = "im",
            objectId = tagInfo.tagId.orEmpty()
        )
    }

    @JvmStatic
    fun trackFilterConvStatusClick(unread: Boolean) {
        SpmTracker.trackSpmClick(
            pageName = "Page_IM_ChatList",
            spmC = "Filter_Conv_Status_Clk",
            objectType = "im",
            objectId = if (unread) "1" else "0"
        )
    }

    @JvmStatic
    fun trackSearchbarClick() {
        SpmTracker.trackSpmClick(
            pageName = "Page_IM_ChatList",
            spmC = "Searchbar_Clk",
            objectType = "im"
        )
    }

    @JvmStatic
    fun trackMenuPlusClick(accountId: String?, conversationId: String?, toShow: Boolean) {
        SpmTracker.trackSpmClick(
            pageName = "Page_IM_ChatDetail",
            spmC = "Menu_Plus_Clk",
            objectType = "imconversation",
            paramsMap = ParamMap<String, String>().apply {
                put("targetAccountId", accountId.orEmpty())
                put("conversationId", conversationId.orEmpty())
                put("toShow", toShow.toString())
            }
        )
    }

    @JvmStatic
    fun trackExtendToolClick(accountId: String?, conversationId: String?, extend: ExtendVO) {
        SpmTracker.trackSpmClick(
            pageName = "Page_IM_ChatDetail",
            spmC = "Extend_Tool_Clk",
            objectType = "imconversation",
            objectId = "local",
            paramsMap = ParamMap<String, String>().apply {
                put("targetAccountId", accountId.orEmpty())
                put("conversationId", conversationId.orEmpty())
                put("actionId", extend.action)
                put("type", "local")
            }
        )
    }

    @JvmStatic
    fun trackQuickReplyClick(accountId: String?, conversationId: String?, info: SellerQuickReplyInfo) {
        SpmTracker.trackSpmClick(
            pageName = "Page_IM_ChatDetail",
            spmC = "Quick_Reply_Clk",
            objectType = "imconversation",
            paramsMap = ParamMap<String, String>().apply {
                put("targetAccountId", accountId.orEmpty())
                put("conversationId", conversationId.orEmpty())
                put("id", info.id.orEmpty())
                put("value", info.value.orEmpty())
            }
        )
    }

    @JvmStatic
    fun trackSendClick(accountId: String?, conversationId: String?) {
        SpmTracker.trackSpmClick(
            pageName = "Page_IM_ChatDetail",
            spmC = "Send_Click_Event",
            objectType = "imconversation",
            paramsMap = ParamMap<String, String>().apply {
                put("targetAccountId", accountId.orEmpty())
                put("conversationId", conversationId.orEmpty())
            }
        )
    }

    @JvmStatic
    fun trackConversationClick(conversationDO: ConversationDO) {
        SpmTracker.trackSpmClick(
            pageName = "Page_IM_ChatList",
            spmC = "Conv_Clk",
            objectType = "im",
            paramsMap = ParamMap<String, String>().apply {
                ConversationHelper.putConversationIds(conversationDO, this)
                put("unreadCount", conversationDO.nonReadNumber.toString())
                put("remindType", if (0 == conversationDO.remindType) "number" else "dot")
            }
        )
    }

    @JvmStatic
    fun trackInviteFollowSendClick(shopId: String?) {
        SpmTracker.trackSpmClick(
            pageName = "Page_IM_ChatDetail",
            spmC = "Invite_Follow_Send_Clk",
            objectType = "imconversation",
            objectId = shopId.orEmpty()
        )
    }

    @JvmStatic
    fun trackMessageEvent(e: Event<*>) {
        // Only the four event names below are tracked; any other name falls through and nothing is
        // sent.
        when {
            e.name == "message_click_content"
                    || e.name == "message_click_span" -> {
                // 消息点击
                val vo = e.`object` as? MessageVO<*> ?: return
                val actionId: String? = e.arg0?.toString()
                val actionApi: String? = e.arg1?.toString()
                // If arg2 is already a JSONObject, that same instance is used and the puts below
                // modify it. Otherwise its text is parsed, and a parse failure or a null arg2
                // yields a new empty JSONObject.
                val paramJson: JSONObject = e.arg2?.let { arg2 ->
                    (arg2 as? JSONObject)
                        ?: runCatching { JSON.parseObject(arg2.toString()) }.getOrNull()
                } ?: JSONObject()
                // actionUrl is only added when arg1 is present.
                if (actionApi != null) {
                    paramJson.put("actionUrl", actionApi)
                }
                // trackData is merged last, so its keys replace actionUrl or parsed keys with the
                // same name.
                e.trackData?.let { paramJson.putAll(it) }
                // The renderType is the fixed "native", arg0 serves as the event name, and the
                // merged JSON travels as the points string. For example, arg1 "openItem" and arg2
                // "{\"id\":1}" give points holding id 1 and actionUrl "openItem".
                trackMessageClick(vo, "native", actionId, paramJson.toString())
            }
            e.name == "click_event_coi_edit" -> {
                // Same early-exit rule as the content click: without a MessageVO nothing is sent.
                val vo = e.`object` as? MessageVO<*> ?: return
                val eventName = e.arg0?.toString() ?: "unknown"
                // Here the event's arg0 fills the renderType slot, defaulting to "unknown", while
                // the event name is the constant and no points are sent.
                trackMessageClick(vo, eventName, "click_coi_edit")
            }
            e.name == "click_event_coi_dialog_send" -> {
                // In this event the object is the text being sent; a non-string object becomes "".
                val vo = e.`object` as? String ?: ""
                // The message may be absent; trackMessageClick then falls back to sending only the
                // event name and points.
                val msgVo = e.arg0 as? MessageVO<*>
                val eventName = e.arg1?.toString() ?: "unknown"
                // arg2 is read as a Pair of jump URL and action code; anything else leaves both
                // null.
                val arg2 = e.arg2 as? Pair<*, *>
                val jumpUrl = arg2?.first?.toString()
                val actionCode = arg2?.second?.toString()

                val params = JSONObject()
                // params is stored as a serialized string inside apiData, so the action code ends
                // up as JSON nested in JSON. For example, actionCode "A1" with an empty jump URL
                // gives apiData with txt and params "{\"actionCode\":\"A1\"}" and no actionApi.
                if (!actionCode.isNullOrEmpty()) {
                    params["actionCode"] = actionCode
                }

                val apiData = JSONObject()
                apiData["txt"] = vo
                if (!jumpUrl.isNullOrEmpty()) {
                    apiData["actionApi"] = jumpUrl
                }
                // params is written even when empty, as "{}".
                apiData["params"] = params.toString()
                trackMessageClick(msgVo, eventName, "click_coi_edit_send", apiData.toString())
            }
        }
    }

    /**
     * 追踪消息点击事件
     */
    @JvmOverloads
    @JvmStatic
    fun trackMessageClick(
        messageVO: MessageVO<*>?,
        renderType: String?,
        eventName: String?,
        point: String? = null
    ) {
        // Java callers get a three-argument overload through JvmOverloads, with point left null.
        SpmTracker.trackSpmClick(
            pageName = "Page_IM_ChatDetail",
            spmC = "Msg_Clk",
            objectType = "imconversation",
            objectId = messageVO?.type,
            renderType = renderType,
            paramsMap = ParamMap<String, String>().apply {
                // With no message there is no objectId and no type or render info, only eventName
                // and points when present. return@apply leaves the map builder only, so the click
                // is still sent with that reduced map.
                if (messageVO == null) {
                    eventName?.let { put("eventName", it) }
                    point?.let { put("points", it) }
                    return@apply
                }
                // The non-null path mirrors trackMessageExposure, adding eventName and points on
                // top. A null renderType becomes "unknown" in the params but is passed raw to the
                // tracker.
                val messageDO = messageVO.tag as? MessageDO<*>
                messageDO?.let { MessageTrackUtil.fillTrackParams(it, this) }
                put("renderType", renderType ?: "unknown")
                put("messageType", messageVO.type.orEmpty())
                eventName?.let { put("eventName", it) }
                point?.let { put("points", it) }
            }
        )
    }

    @JvmStatic
    fun trackMessageOperatorDialogClick(messageDO: MessageDO<*>?, type: String) {
        SpmTracker.trackSpmClick(
            pageName = "Page_IM_ChatDetail",
            spmC = "MessageOperator_Dialog_Click_Event",
            objectType = "imconversation",
            objectId = messageDO?.messageCode?.id,
            renderType = type
        )
    }

    @JvmStatic
    fun trackNoticeCategoryClick(model: CardModel) {
        SpmTracker.trackSpmClick(
            pageName = "Page_IM_ChatList",
            spmC = "Notice_Category_Clk",
            objectType = "im",
            objectId = model.subtitle,
            paramsMap = ParamMap<String, String>().apply {
                put("unreadCount", model.badge ?: "0")
                put("categoryName", model.title.orEmpty())
                put("needNotice", model.hidden.orEmpty())
            }
        )
    }

    @JvmStatic
    fun trackMessageCardErrorDisplay(messageVO: MessageVO<*>) {
        SpmTracker.trackSpmEvent(
            pageName = "Page_IM_ChatDetail",
            objectType = "imconversation",
            objectId = messageVO.type,
            spmC = "im_msg_card_error_display",
            paramsMap = ParamMap<String, String>().apply {
                // No renderType is passed to the tracker, and the params record "unknown" for it
                // regardless of how the card was rendered.
                val messageDO = messageVO.tag as? MessageDO<*>
                messageDO?.let { MessageTrackUtil.fillTrackParams(it, this) }
                put("renderType", "unknown")
                put("messageType", messageVO.type.orEmpty())
            }
        )
    }

    @JvmStatic
    fun trackSavePhotoError(e: Exception) {
        SpmTracker.trackSpmEvent(
            pageName = "Page_IM_Custom",
            spmC = "save_photo_error",
            objectType = "imcustom",
            objectId = e.javaClass.simpleName,
            paramsMap = ParamMap<String, String>().apply {
                put("error", e.message.orEmpty())
                // The whole stack trace text, including any causes, is sent alongside the message,
                // and a null message becomes "".
                put("stack", e.stackTraceToString())
            }
        )
    }

    @JvmStatic
    fun trackSavePhotoSuccess() {
        SpmTracker.trackSpmEvent(
            pageName = "Page_IM_Custom",
            spmC = "save_photo_success",
            objectType = "imcustom"
        )
    }
}
