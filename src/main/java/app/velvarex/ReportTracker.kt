/*
 * Turns control and API outcomes into custom page events. Each public report method fixes which of
 * success, api, code and message it passes, then delegates to sendReport, which builds the
 * parameter map and hands it to TrackUtil.
 */
package app.velvarex

import app.monitor4.TrackUtil

/**
 * Reports the success or failure of page controls and API calls as custom page events.
 */

object ReportTracker {

    @JvmStatic
    @JvmOverloads
    fun reportFailure(
        pageName: String, controlName: String, api: String,
        code: String, message: String, args: Map<String, String>? = null
    ) {
        sendReport(pageName, controlName, false, api, code, message, args)
    }

    @JvmStatic
    @JvmOverloads
    fun reportControlFailure(
        pageName: String, controlName: String, args: Map<String, String>? = null
    ) {
        sendReport(pageName, controlName, false, null, null, null, args)
    }

    @JvmStatic
    @JvmOverloads
    fun reportApiSuccess(
        pageName: String, controlName: String, api: String, args: Map<String, String>? = null
    ) {
        sendReport(pageName, controlName, true, api, null, null, args)
    }

    @JvmStatic
    @JvmOverloads
    fun reportControlSuccess(
        pageName: String, controlName: String, args: Map<String, String>? = null
    ) {
        sendReport(pageName, controlName, true, null, null, null, args)
    }

    fun sendReport(
        pageName: String, controlName: String, success: Boolean,
        api: String?,
        code: String?,
        message: String?,
        args: Map<String, String>?
    ) {
        // Copying args into a fresh HashMap leaves the caller's map unchanged; null args start an
        // empty map.
        val params: MutableMap<String, String> = args?.let { HashMap(it) } ?: HashMap()
        // These keys are written after the copy, so they replace caller keys of the same name;
        // e.g. reportApiSuccess(p, c, "login") sends {success=true, apiName=login}.
        params.put("success", success.toString())
        api?.let { params.put("apiName", it) }
        code?.let { params.put("errCode", it) }
        message?.let { params.put("errMsg", it) }
        TrackUtil.trackCustomPageEvent(pageName, controlName, params)
    }
}
