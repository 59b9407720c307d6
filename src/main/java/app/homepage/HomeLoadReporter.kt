/*
 * Reports home-page framework and widget load outcomes through ReportTracker under fixed page and
 * metric names. Framework calls use a fixed API name, while widget calls take the API name from
 * the caller.
 */
package app.homepage

import app.velvarex.ReportTracker

object HomeLoadReporter {
    @JvmStatic
    fun reportFrameworkLoadResult(code: String?, message: String?) {
        // A null code or message is sent as an empty string.
        ReportTracker.reportFailure(
            "HomePage",
            "home_framework_load_result",
            "mtop.global.merchant.newindex.app.index.get.framework",
            code.orEmpty(),
            message.orEmpty()
        )
    }

    @JvmStatic
    fun reportFrameworkLoadEvent() {
        ReportTracker.reportApiSuccess(
            "HomePage",
            "home_framework_load_result",
            "mtop.global.merchant.newindex.app.index.get.framework"
        )
    }

    @JvmStatic
    fun reportWidgetLoadResult(apiName: String, code: String?, message: String?) {
        ReportTracker.reportFailure(
            "HomePage",
            "home_widget_load_result",
            apiName,
            code.orEmpty(),
            message.orEmpty()
        )
    }

    @JvmStatic
    fun reportWidgetLoadEvent(apiName: String) {
        ReportTracker.reportApiSuccess(
            "HomePage",
            "home_widget_load_result",
            apiName
        )
    }
}
