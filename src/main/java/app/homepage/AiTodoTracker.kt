/*
 * Sends home-page tracking events for AI to-do cards through SpmTracker. Actions and ignore-dialog
 * steps map to fixed event names and go through trackClick or trackExposure. Those fill any blank
 * event name, spm C or spm D from the matching params object inside TrackParams. Configured data
 * and extData are merged into one map, which is sent with the page name cached in trackPage. A
 * null TrackParams, or a missing params object, skips the event without reporting anything.
 */
package app.homepage

import com.bralelix.android.seller.home.data.bean.TrackParams
import com.bralelix.android.seller.home.data.bean.floor.AiTodoModel
import app.session2.CurrentUserName
import app.velvarex.SpmTracker
import androidx.collection.ArrayMap as ParamMap

object AiTodoTracker {
    /**
     * Read once, when the object is first initialised, so every later event reuses this value even
     * if the current user changes.
     */
    private val trackPage = CurrentUserName.getUserName()

    @JvmStatic
    fun trackAiTodoAction(trackParams: TrackParams?, action: AiTodoModel.Action) {
        // Codes other than "do" and "ignore" send no event.
        when (action.code) {
            // Falls back to the event name configured in the click params
            "do" -> trackClick(trackParams)
            "ignore" -> trackClick(
                trackParams,
                eventName = "index_ai_business_ignore_click"
            )
        }
    }

    /**
     * Goes through exposureParams, so it sends nothing when only click params are configured.
     */
    @JvmStatic
    fun trackIgnoreDialogExposure(trackParams: TrackParams?) {
        trackExposure(
            trackParams,
            eventName = "index_ai_business_ignore_dialog_exposure"
        )
    }

    /**
     * Uses clickParams, so it is skipped when TrackParams has no click params.
     */
    @JvmStatic
    fun trackIgnoreDialogConfirm(trackParams: TrackParams?) {
        trackClick(
            trackParams,
            eventName = "index_ai_business_ignore_dialog_confirm_click"
        )
    }

    @JvmStatic
    fun trackIgnoreDialogCancel(trackParams: TrackParams?) {
        trackClick(
            trackParams,
            eventName = "index_ai_business_ignore_dialog_cancel_click"
        )
    }

    @JvmStatic
    @JvmOverloads
    fun trackClick(
        trackParams: TrackParams?,
        eventName: String? = null,
        spmC: String? = null,
        spmD: String? = null,
        extData: Map<String, String>? = null
    ) {
        var realEventName = eventName
        var realSpmC = spmC
        var realSpmD = spmD
        // Returns before sending anything if trackParams or its clickParams is null, even when the
        // caller passed its own event name and spm values.
        val clickParams = trackParams?.clickParams ?: return
        // Null and empty arguments both fall back: trackClick(p, "") reports
        // clickParams.eventName.
        realEventName = if (realEventName.isNullOrEmpty()) clickParams.eventName else realEventName
        realSpmC = if (realSpmC.isNullOrEmpty()) clickParams.defaultSpmC else realSpmC
        realSpmD = if (realSpmD.isNullOrEmpty()) clickParams.defaultSpmD else realSpmD

        // Entries from extData override the configured data
        var paramMap: Map<String, String>? = null
        // The map stays null when both sources are null or empty, so the tracker gets null rather
        // than an empty map.
        if (!extData.isNullOrEmpty() || !clickParams.data.isNullOrEmpty()) {
            paramMap = ParamMap()
            if (!clickParams.data.isNullOrEmpty()) {
                paramMap.putAll(clickParams.data)
            }
            if (!extData.isNullOrEmpty()) {
                // Runs after the configured data so that duplicate keys take the caller's value:
                // data {a=1, b=2} with extData {b=9} sends {a=1, b=9}.
                paramMap.putAll(extData)
            }
        }

        SpmTracker.trackSpmClick(
            "HomePage",
            realEventName,
            trackPage,
            "homepage",
            realSpmC,
            realSpmD,
            paramMap
        )
    }

    @JvmStatic
    @JvmOverloads
    fun trackExposure(
        trackParams: TrackParams?,
        eventName: String? = null,
        spmC: String? = null,
        spmD: String? = null,
        extData: Map<String, String>? = null
    ) {
        var realEventName = eventName
        var realSpmC = spmC
        var realSpmD = spmD
        // Follows the same fallback and merge rules as trackClick, but reads exposureParams, so
        // missing click params do not affect it.
        val exposureParams = trackParams?.exposureParams ?: return
        realEventName = if (realEventName.isNullOrEmpty()) exposureParams.eventName else realEventName
        realSpmC = if (realSpmC.isNullOrEmpty()) exposureParams.defaultSpmC else realSpmC
        realSpmD = if (realSpmD.isNullOrEmpty()) exposureParams.defaultSpmD else realSpmD

        var paramMap: Map<String, String>? = null
        if (!extData.isNullOrEmpty() || !exposureParams.data.isNullOrEmpty()) {
            paramMap = ParamMap()
            if (!exposureParams.data.isNullOrEmpty()) {
                paramMap.putAll(exposureParams.data)
            }
            if (!extData.isNullOrEmpty()) {
                paramMap.putAll(extData)
            }
        }

        // Exposures go through trackSpmControl rather than trackSpmClick.
        SpmTracker.trackSpmControl(
            "HomePage",
            realEventName,
            trackPage,
            "homepage",
            realSpmC,
            realSpmD,
            paramMap
        )
    }

    @JvmStatic
    @JvmOverloads
    fun trackClickMore(
        trackParams: TrackParams?,
        spmC: String? = null,
        spmD: String? = null,
        extData: Map<String, String>? = null
    ) {
        val clickMoreParams = trackParams?.clickMoreParams ?: return
        val realSpmC = if (spmC.isNullOrEmpty()) clickMoreParams.defaultSpmC else spmC
        val realSpmD = if (spmD.isNullOrEmpty()) clickMoreParams.defaultSpmD else spmD
        // There is no eventName parameter, so the event name always comes from clickMoreParams.
        val realEventName = clickMoreParams.eventName

        var paramMap: Map<String, String>? = null
        if (!extData.isNullOrEmpty() || !clickMoreParams.data.isNullOrEmpty()) {
            paramMap = ParamMap()
            if (!clickMoreParams.data.isNullOrEmpty()) {
                paramMap.putAll(clickMoreParams.data)
            }
            if (!extData.isNullOrEmpty()) {
                paramMap.putAll(extData)
            }
        }

        SpmTracker.trackSpmClick(
            "HomePage",
            realEventName,
            trackPage,
            "homepage",
            realSpmC,
            realSpmD,
            paramMap
        )
    }
}
