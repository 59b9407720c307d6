/*
 * Reports whether loading the sales list succeeded or failed, through ReportTracker. Both methods
 * use the same event name and API name, so success and failure results stay paired. The page name
 * depends on whether the list came from a search.
 */
package app.product.track

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import app.velvarex.ReportTracker
import kotlin.jvm.JvmStatic
import kotlin.jvm.Transient

object SalesTrack {
    // When support() reports a handler for a method's key, the call is forwarded to it instead
    @Transient
    private var `$surgeonFlag`: ISurgeon? = null

    @JvmStatic
    fun reportLoadSuccess(isSearch: Boolean) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1593326362")) {
            surgeon!!.`surgeon$dispatch`("1593326362", arrayOf<Any?>(isSearch))
            return
        }
        // For example, a search load is reported under "SalesSearch" and a plain list load under
        // "Sales".
        val pageName = if (isSearch) "SalesSearch" else "Sales"
        ReportTracker.reportApiSuccess(pageName, "sales_list_load_result", "mtop.app.merchant.sales.query")
    }

    @JvmStatic
    fun reportLoadError(isSearch: Boolean, errorCode: String?, errorMsg: String?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1184602675")) {
            surgeon!!.`surgeon$dispatch`("1184602675", arrayOf<Any?>(isSearch, errorCode, errorMsg))
            return
        }
        val pageName = if (isSearch) "SalesSearch" else "Sales"
        // Null error details become empty strings before they are passed to the reporter.
        ReportTracker.reportFailure(
            pageName, "sales_list_load_result", "mtop.app.merchant.sales.query",
            errorCode ?: "", errorMsg ?: ""
        )
    }
}
