/*
 * Sends analytics events for the home page through SpmTracker: exposure and click of the AI
 * floating ball, the device's OS name and version, and the steps of an app update (shown,
 * confirmed, cancelled, download failed, download finished). Every method is a stateless static
 * call that builds its own parameters. Each wraps its work in a try/catch, so a tracking failure
 * never reaches the calling UI code. The five update methods send the same four fields from
 * UpgradeConfig and UpdateInfo, and the download-error method adds one more.
 */
package account.session

import app.monitor4.TrackablePage
import app.velvarex.SpmTracker
import app.velvarex.SystemPropertyHelper
import androidx.collection.ArrayMap as ParamMap
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build
import com.bralelix.seller.upgrade.core.UpgradeConfig
import com.bralelix.seller.upgrade.core.model.UpdateInfo

object HomePageTracker {

    /**
     * Page name used only by the two AI-ball methods; trackSystemInfo passes its own literal page
     * name instead.
     */
    private const val SELF_PAGE_ID = "HomePage"

    /**
     * SPM_D and SPM_C go in the same positional slots of both AI-ball calls, so exposure and click
     * are tagged identically.
     */
    private const val SPM_D = "homepage"
    private const val SPM_C = "ai_ball"

    // [AI 悬浮球] 浮球曝光
    @JvmStatic
    fun trackAiBallExposure() {
        try {
            SpmTracker.trackSpmControl(SELF_PAGE_ID, "ai_ball_exposure", null, SPM_D, SPM_C, null, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // [AI 悬浮球] 浮球点击
    @JvmStatic
    fun trackAiBallClick() {
        try {
            SpmTracker.trackSpmEvent(SELF_PAGE_ID, "ai_ball_click", null, SPM_D, SPM_C, null, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 页面 [系统] 信息
    @JvmStatic
    fun trackSystemInfo(track: TrackablePage) {
        try {
            // The OS check decides both the label and where the version string comes from:
            // HarmonyOS reads its own version, while Android reads the platform release.
            val isHarmony = SystemPropertyHelper.isHarmonyOs()
            val os = if (isHarmony) "HarmonyOS" else "Android"
            val version = if (isHarmony) SystemPropertyHelper.getHarmonyVersion() else Build.VERSION.getRELEASE()

            // Worked example: on Android with release "13.0.1", nav becomes "android" and name
            // becomes "13#0#1", and the args map keeps the unmodified "13.0.1".
            val nav = os.lowercase()
            val name = version.replace(".", "#")
            val args = ParamMap<String, String>().apply {
                put("os", os)
                put("version", version)
            }

            SpmTracker.trackSpmControl(
                "Page_HomePage",
                "Page_HomePage_System_Info_Exp",
                null,
                null,
                nav,
                name,
                args
            )
        } catch (e: Exception) {
        }
    }

    @JvmStatic
    fun trackUpdateExposure(track: TrackablePage, config: UpgradeConfig, updateInfo: UpdateInfo) {
        try {
            // The other three update methods build this same four-field map, so a field added here
            // must be added there too to keep the events consistent.
            val argsMap = ParamMap<String, String>()
            argsMap.put("behavior", "${config.behavior}")
            // When payload is null, isForceUpdate is recorded as "false" and downloadUrl as an
            // empty string, so both keys are always present.
            argsMap.put("isForceUpdate", "${updateInfo.payload?.isForceUpdate() ?: false}")
            argsMap.put("targetVersion", updateInfo.version)
            argsMap.put("downloadUrl", "${updateInfo.payload?.httpsUrl ?: ""}")

            // Exposure, download error and download finish go through trackPageEvent, while
            // confirm and cancel go through trackPageControl.
            SpmTracker.trackPageEvent(track, "Page_HomePage_Update_App_Exp", "update_app_exp", null, argsMap)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun trackUpdateConfirm(track: TrackablePage, config: UpgradeConfig, updateInfo: UpdateInfo) {
        try {
            val argsMap = ParamMap<String, String>()
            argsMap.put("behavior", "${config.behavior}")
            argsMap.put("isForceUpdate", "${updateInfo.payload?.isForceUpdate() ?: false}")
            argsMap.put("targetVersion", updateInfo.version)
            argsMap.put("downloadUrl", "${updateInfo.payload?.httpsUrl ?: ""}")

            SpmTracker.trackPageControl(track, "Update_App_Confirm_Clk", "update_app_confirm_clk", null, argsMap)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun trackUpdateCancel(track: TrackablePage, config: UpgradeConfig, updateInfo: UpdateInfo) {
        try {
            val argsMap = ParamMap<String, String>()
            argsMap.put("behavior", "${config.behavior}")
            argsMap.put("isForceUpdate", "${updateInfo.payload?.isForceUpdate() ?: false}")
            argsMap.put("targetVersion", updateInfo.version)
            argsMap.put("downloadUrl", "${updateInfo.payload?.httpsUrl ?: ""}")

            SpmTracker.trackPageControl(track, "Update_App_Cancel_Clk", "update_app_cancel_clk", null, argsMap)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun trackDownloadError(track: TrackablePage, config: UpgradeConfig, updateInfo: UpdateInfo, error: String?) {
        try {
            val argsMap = ParamMap<String, String>()
            argsMap.put("behavior", "${config.behavior}")
            argsMap.put("isForceUpdate", "${updateInfo.payload?.isForceUpdate() ?: false}")
            argsMap.put("targetVersion", updateInfo.version)
            argsMap.put("downloadUrl", "${updateInfo.payload?.httpsUrl ?: ""}")
            // A null error message is stored as an empty string rather than leaving the key out.
            argsMap.put("error", "${error ?: ""}")

            SpmTracker.trackPageEvent(track, "Update_App_Download_Error", "update_app_download_error", null, argsMap)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun trackDownloadFinish(track: TrackablePage, config: UpgradeConfig, updateInfo: UpdateInfo) {
        try {
            val argsMap = ParamMap<String, String>()
            argsMap.put("behavior", "${config.behavior}")
            argsMap.put("isForceUpdate", "${updateInfo.payload?.isForceUpdate() ?: false}")
            argsMap.put("targetVersion", updateInfo.version)
            argsMap.put("downloadUrl", "${updateInfo.payload?.httpsUrl ?: ""}")

            SpmTracker.trackPageEvent(track, "Update_App_Download_Finish", "update_app_download_finish", null, argsMap)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
