/*
 * Stores localized user-facing messages under three error-mapping keys in the shared ExtraParams
 * map, read from the app context; flow-limit and service errors both use the same server-error
 * text.
 */
package account.session

import appcontext.AppContextHolder
import com.alibaba.icbu.app.aliexpress.seller.R
import mtopconfig.ExtraParams

object ErrorMappingInitializer {
    @JvmStatic
    fun init() {
        ExtraParams.map["NETWORK_ERROR_MAPPING"] =
            AppContextHolder.getContext().getString(R.string.network_error)
        ExtraParams.map["FLOW_LIMIT_ERROR_MAPPING"] =
            AppContextHolder.getContext().getString(R.string.server_error)
        ExtraParams.map["SERVICE_ERROR_MAPPING"] =
            AppContextHolder.getContext().getString(R.string.server_error)
    }
}
