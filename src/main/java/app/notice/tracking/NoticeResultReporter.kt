/*
 * Reports the results of the notice list and menu API calls to ReportTracker under page "Notice",
 * with one failure and one success method for each control name. @JvmStatic lets Java callers use
 * these methods without going through INSTANCE. Unlike the event tracker, these calls are not
 * wrapped in runCatching.
 */
package app.notice.tracking

import app.velvarex.ReportTracker

object NoticeResultReporter {
    @JvmStatic
    fun reportListError(api: String, errorCode: String?, errorMsg: String?) {
        // orEmpty turns a null code or message into "", so the failure report always receives
        // non-null strings.
        ReportTracker.reportFailure(
            pageName = "Notice",
            controlName = "notice_message_list_result",
            api = api,
            code = errorCode.orEmpty(),
            message = errorMsg.orEmpty()
        )
    }

    @JvmStatic
    fun reportListSuccess(api: String) {
        ReportTracker.reportApiSuccess("Notice", "notice_message_list_result", api)
    }

    @JvmStatic
    fun reportMenuError(api: String, errorCode: String?, errorMsg: String?) {
        ReportTracker.reportFailure(
            pageName = "Notice",
            controlName = "notice_menu_get_result",
            api = api,
            code = errorCode.orEmpty(),
            message = errorMsg.orEmpty()
        )
    }

    @JvmStatic
    fun reportMenuSuccess(api: String) {
        ReportTracker.reportApiSuccess("Notice", "notice_menu_get_result", api)
    }
}
