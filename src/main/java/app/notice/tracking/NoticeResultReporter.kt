package app.notice.tracking

import app.velvarex.ReportTracker

/**
 * A null error code or message is sent as an empty string. List and menu results share the
 * initiator "Notice" and differ only by identifier.
 */
object NoticeResultReporter {
    @JvmStatic
    fun reportListError(api: String, errorCode: String?, errorMsg: String?) {
        ReportTracker.reportFailure(
            initiator = "Notice",
            identifier = "notice_message_list_result",
            api = api,
            errorCode = errorCode.orEmpty(),
            errorMsg = errorMsg.orEmpty()
        )
    }

    @JvmStatic
    fun reportListSuccess(api: String) {
        ReportTracker.reportApiSuccess("Notice", "notice_message_list_result", api)
    }

    @JvmStatic
    fun reportMenuError(api: String, errorCode: String?, errorMsg: String?) {
        ReportTracker.reportFailure(
            initiator = "Notice",
            identifier = "notice_menu_get_result",
            api = api,
            errorCode = errorCode.orEmpty(),
            errorMsg = errorMsg.orEmpty()
        )
    }

    @JvmStatic
    fun reportMenuSuccess(api: String) {
        ReportTracker.reportApiSuccess("Notice", "notice_menu_get_result", api)
    }
}
