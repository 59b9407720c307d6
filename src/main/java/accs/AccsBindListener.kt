/*
 * Turns ACCS binding callbacks into diagnostics: each override writes one debug line under a fixed
 * tag and then sends one error-track event on page "Page_Extend". The event name is fixed per
 * override, and the parameters come from the callback arguments. No state is kept between calls,
 * so callbacks may arrive in any order.
 */
package accs

import app.accs.AccsCallbackAdapter
import app.util7.EventTracker
import com.bralelix.service.utils.Logger2

class AccsBindListener : AccsCallbackAdapter() {
    /**
     * Fixed tag used for every debug line this listener writes.
     */
    private val tag: String = "AccsBindEventListener"

    override fun onForceBind(aliId: String, forceBind: Boolean) {
        Logger2.debug(tag, "onBindUserStart aliId: $aliId, forceBind: $forceBind")
        // Values are converted to strings because the parameter map holds only strings; the
        // Boolean becomes "true" or "false".
        EventTracker.sendErrorTrack(
            "Page_Extend",
            "accs_bind_user",
            hashMapOf(
                "bindUserId" to aliId,
                "forceBind" to forceBind.toString(),
            ),
        )
    }

    override fun onUserBound(aliId: String) {
        Logger2.debug(tag, "onUnbindUserStart aliId: $aliId")
        // The event goes out with an empty map, so aliId reaches only the debug log and not the
        // tracked event.
        EventTracker.sendErrorTrack(
            "Page_Extend",
            "accs_unbind_user",
            hashMapOf(),
        )
    }

    override fun onUserBindFailed(aliId: String, errorCode: Int) {
        Logger2.debug(tag, "onBindUserResult aliId: $aliId, errorCode: $errorCode")
        EventTracker.sendErrorTrack(
            "Page_Extend",
            "accs_bind_user_result",
            hashMapOf(
                "bindUserId" to aliId,
                "resultCode" to errorCode.toString(),
            ),
        )
    }

    override fun onUnbindStart() {
        Logger2.debug(tag, "onBindAppStart")
        // Sends null rather than an empty map because this callback carries no values to report.
        EventTracker.sendErrorTrack(
            "Page_Extend",
            "accs_bind_app",
            null,
        )
    }

    override fun onBindCodeError(errorCode: Int) {
        Logger2.debug(tag, "onBindAppResult errorCode: $errorCode")
        // The numeric errorCode is sent as its decimal text under "resultCode", for example 300
        // becomes "300".
        EventTracker.sendErrorTrack(
            "Page_Extend",
            "accs_bind_app_result",
            hashMapOf(
                "resultCode" to errorCode.toString(),
            ),
        )
    }

    override fun onServiceError(errorCode: Int) {
        Logger2.debug(tag, "onUnbindUserResult errorCode: $errorCode")
        EventTracker.sendErrorTrack(
            "Page_Extend",
            "accs_unbind_user_result",
            hashMapOf(
                "resultCode" to errorCode.toString(),
            ),
        )
    }

    override fun onBindRetry(errorCode: Int) {
        Logger2.debug(tag, "onUnbindAppResult errorCode: $errorCode")
        EventTracker.sendErrorTrack(
            "Page_Extend",
            "accs_unbind_app_result",
            hashMapOf(
                "resultCode" to errorCode.toString(),
            ),
        )
    }
}
