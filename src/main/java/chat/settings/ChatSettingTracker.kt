/*
 * Sends SPM tracking calls for the chat settings page, all with page name Page_IM_ChatSetting and
 * block conversationsettings. Each method builds a fresh ArrayMap with one conversationId entry.
 * That entry comes from the intent data's sessionId or a raw session id, and is empty when either
 * is null. The star window exposure goes through trackSpmControl, and every other method goes
 * through trackSpmEvent. The fifth argument carries the color tag id, a 1 or 0 flag, or null.
 */
package chat.settings

import com.bralelix.android.seller.message.msg.bases.CommonIntentData
import com.taobao.message.common.inter.service.model.pdo.ColorTagInfo
import app.velvarex.SpmTracker
import kotlin.jvm.JvmStatic
import androidx.collection.ArrayMap as ParamMap

/**
 * Tracker para eventos/SPM del setting del chat
 */
object ChatSettingTracker {
    /**
     * Exposure is recorded when the star window is shown. Its tagId argument is null when tagInfo
     * is null.
     */
    @JvmStatic
    fun trackStarWindowExposure(data: CommonIntentData?, tagInfo: ColorTagInfo?) {
        val pm = ParamMap<String, String>()
        pm.put("conversationId", data?.sessionId ?: "")
        SpmTracker.trackSpmControl("Page_IM_ChatSetting", "Star_Winow_Exp", null,
            "conversationsettings", tagInfo?.tagId, null, pm)
    }

    @JvmStatic
    fun trackStarWindowStar(data: CommonIntentData?, tagInfo: ColorTagInfo?) {
        val pm = ParamMap<String, String>()
        pm.put("conversationId", data?.sessionId ?: "")
        SpmTracker.trackSpmEvent("Page_IM_ChatSetting", "Star_Winow_Star_Clk", null,
            "conversationsettings", tagInfo?.tagId, null, pm)
    }

    @JvmStatic
    fun trackStarWindowComplete(data: CommonIntentData?, tagInfo: ColorTagInfo?) {
        val pm = ParamMap<String, String>()
        pm.put("conversationId", data?.sessionId ?: "")
        SpmTracker.trackSpmEvent("Page_IM_ChatSetting", "Star_Winow_Complete_Clk", null,
            "conversationsettings", tagInfo?.tagId, null, pm)
    }

    @JvmStatic
    fun trackSettingStar(data: CommonIntentData?, tagInfo: ColorTagInfo?) {
        val pm = ParamMap<String, String>()
        pm.put("conversationId", data?.sessionId ?: "")
        SpmTracker.trackSpmEvent("Page_IM_ChatSetting", "Setting_Star_Clk", null,
            "conversationsettings", tagInfo?.tagId, null, pm)
    }

    @JvmStatic
    fun trackTranslation(sessionId: String?, curTransStatus: Boolean) {
        val pm = ParamMap<String, String>()
        pm.put("conversationId", sessionId ?: "")
        // The flag mirrors the translation state passed in: true sends "1", false sends "0".
        SpmTracker.trackSpmEvent("Page_IM_ChatSetting", "Setting_Translation_Clk", null,
            "conversationsettings", if (curTransStatus) "1" else "0", null, pm)
    }


    @JvmStatic
    fun trackBlacklist(data: CommonIntentData?, curBlackStatus: Boolean) {
        val pm = ParamMap<String, String>()
        pm.put("conversationId", data?.sessionId ?: "")
        // The blacklist flag maps the same way: true gives "1", false gives "0".
        SpmTracker.trackSpmEvent("Page_IM_ChatSetting", "Setting_Blacklist_Clk", null,
            "conversationsettings", if (curBlackStatus) "1" else "0", null, pm)
    }

    @JvmStatic
    fun trackTransfer(sessionId: String?) {
        val pm = ParamMap<String, String>()
        pm.put("conversationId", sessionId ?: "")
        // Transfer and report send no tag or flag, so only the conversation id tells these events
        // apart per chat.
        SpmTracker.trackSpmEvent("Page_IM_ChatSetting", "Setting_Transfer_Clk", null,
            "conversationsettings", null, null, pm)
    }

    @JvmStatic
    fun trackReport(sessionId: String?) {
        val pm = ParamMap<String, String>()
        pm.put("conversationId", sessionId ?: "")
        SpmTracker.trackSpmEvent("Page_IM_ChatSetting", "Setting_Report_Clk", null,
            "conversationsettings", null, null, pm)
    }
}
