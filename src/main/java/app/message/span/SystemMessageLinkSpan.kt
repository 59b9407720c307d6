/*
 * Provides a clickable span for a link inside a system chat message and handles each tap according
 * to the placeholder's selectType. Every tap is first reported through trackMessageClick. The tap
 * then does one of the following: nothing, a request through ImMtopUtils with the message and
 * account IDs merged into the action params, navigation to actionUrlForAZ, a call to a panel
 * presenter action, or a clickUnknownTip toast for any other type. The span is drawn with the
 * given color and underline flag.
 */
package app.message.span

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Toast
import androidx.annotation.ColorInt
import app.chat.ImMtopUtils
import app.message.delegate.Labeled
import chat.settings.ImTrackerKt.trackMessageClick
import com.alibaba.fastjson.JSONObject
import com.bralelix.android.seller.message.im.opensdk.component.panel.MessageInputStateEnum
import com.bralelix.android.seller.message.im.uicommon.model.MessageVO
import com.bralelix.android.seller.message.msg.component.combinepanel.presenter.MessagePanelPresenter
import com.bralelix.android.seller.message.msg.component.messageflow.message.system.SystemContent
import com.bralelix.android.seller.message.msg.component.messageflow.message.system.SystemContentPlaceholder
import com.bralelix.common.util.ToastUtil
import com.bralelix.service.nav.Nav
import com.taobao.message.common.code.MessageCodeConverter
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog

class SystemMessageLinkSpan(private val context: Context,
                            private val messageVO: MessageVO<SystemContent>,
                            private val placeHolder: SystemContentPlaceholder,
                            private val messagePanelPresenter: MessagePanelPresenter,
                            private val requestParamsProvider: Labeled,
                            @param:ColorInt private val color: Int,
                            private val isUnderline: Boolean)
    : ClickableSpan() {

    /**
     * Builds a JSON tracking payload from the placeholder's type, its URL and actionParams read as
     * a string, then logs the click. Any exception is logged and swallowed, so a tracking failure
     * does not stop onClick from handling the tap.
     */
    fun reportActionLog(messageVO: MessageVO<*>, placeHolder: SystemContentPlaceholder) {
        try {
            val extraInfo: JSONObject? = placeHolder.selectExtraInfo
            var params: String? = null
            if (extraInfo != null) {
                params = extraInfo.getString("actionParams")
            }
            val trackParam = JSONObject()
            trackParam.put("actionType", placeHolder.selectType)
            trackParam.put("actionUrl", placeHolder.actionUrlForAZ)
            trackParam.put("params", params)
            trackMessageClick(messageVO, "native", "link", trackParam.toString())
        } catch (e: Throwable) {
            e.printStackTrace()
            MessageLog.e("ClickableSpan", "type: mtop_and_jump exception:$e")
        }
    }

    override fun onClick(widget: View) {
        // Taken from the message code once, before dispatch, and used only by the two request
        // branches.
        val messageId = MessageCodeConverter.getMessageId(messageVO.code)

        // Reported before dispatch, so every tap is tracked, including "default" taps and
        // unrecognised types.
        reportActionLog(messageVO, placeHolder)

        // Every matched branch returns, so only a selectType that matches none of these strings,
        // null included, reaches the toast below.
        when (placeHolder.selectType) {
            "default" -> {
                return
            }
            "mtop" -> {
                try {
                    val mtopName = placeHolder.selectExtraInfo?.getString("actionMtop")
                    var params = placeHolder.selectExtraInfo?.getJSONObject("actionParams")
                    // A missing actionParams object becomes an empty one, so the request still
                    // goes out carrying just the IDs.
                    if (params == null) {
                        params = JSONObject()
                    }
                    val targetAccountId = requestParamsProvider.getLabel()
                    // Each ID is added only when non-empty, and each put replaces any key of the
                    // same name from actionParams. For example, actionParams {"messageId":"a"}
                    // with a derived ID "b" sends {"messageId":"b"}.
                    if (!messageId.isNullOrEmpty()) {
                        params.put("messageId", messageId)
                    }
                    if (!targetAccountId.isNullOrEmpty()) {
                        params.put("targetAccountId", targetAccountId)
                    }
                    ImMtopUtils.requestMtop(mtopName, params.toJSONString())
                } catch (e: Throwable) {
                    e.printStackTrace()
                    MessageLog.e("ClickableSpan", "type: mtop exception:$e")
                }
                return
            }
            "mtop_and_jump" -> {
                try {
                    val mtopName = placeHolder.selectExtraInfo?.getString("actionMtop")
                    var params = placeHolder.selectExtraInfo?.getJSONObject("actionParams")
                    if (params == null) {
                        params = JSONObject()
                    }
                    val targetAccountId = requestParamsProvider.getLabel()
                    if (!messageId.isNullOrEmpty()) {
                        params.put("messageId", messageId)
                    }
                    if (!targetAccountId.isNullOrEmpty()) {
                        params.put("targetAccountId", targetAccountId)
                    }
                    ImMtopUtils.requestMtop(mtopName, params.toJSONString())
                } catch (e: Throwable) {
                    e.printStackTrace()
                    MessageLog.e("ClickableSpan", "type: mtop_and_jump exception:$e")
                }
                // Navigation runs after the request attempt whether or not that attempt threw, and
                // only when a URL is set.
                if (placeHolder.actionUrlForAZ != null) {
                    // The input panel is set to VIEW_NONE before navigating.
                    messagePanelPresenter.updateInputState(MessageInputStateEnum.VIEW_NONE)
                    Nav.from(context).toUri(placeHolder.actionUrlForAZ)
                }
                return
            }
            "jump" -> {
                if (placeHolder.actionUrlForAZ != null) {
                    messagePanelPresenter.updateInputState(MessageInputStateEnum.VIEW_NONE)
                    Nav.from(context).toUri(placeHolder.actionUrlForAZ)
                }
                return
            }
            "upload_video" -> {
                // The upload types delegate to the panel presenter: upload_photo goes to
                // onAlbumClicked and upload_camera goes to onPhotoClicked.
                messagePanelPresenter.onVideoClicked()
                return
            }
            "upload_photo" -> {
                messagePanelPresenter.onAlbumClicked()
                return
            }
            "upload_camera" -> {
                messagePanelPresenter.onPhotoClicked()
                return
            }
        }
        // Unknown or missing action type: show the configured hint, if any
        if (placeHolder.clickUnknownTip != null) {
            ToastUtil.show3(Env.getApplication(), placeHolder.clickUnknownTip, Toast.LENGTH_SHORT)
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        // super applies the default link styling first, so the color and underline set afterwards
        // take precedence over it.
        super.updateDrawState(ds)
        ds.color = color
        ds.isUnderlineText = isUnderline
    }
}
