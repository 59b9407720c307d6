/*
 * Unwraps a Response into its data. When the call reports an error or carries no data, it throws
 * ApiLocalException with the response's errorCode and error.
 */
package app.order.mapping

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bralelix.seller.android.order.v2.data.model.resp.Response
import com.bralelix.seller.common.rxjava.ApiLocalException
import io.reactivex.functions.Function as Function5

class ResponseDataMapper<T> : Function5<Response<T>, T> {

    @Suppress("UNCHECKED_CAST")
    override fun apply(value: Response<T>): T {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "911786068")) {
            return surgeon!!.`surgeon$dispatch`(
                "911786068",
                this,
                value
            ) as T
        }
        val data = value.data
        // Data comes back only when error is null or empty and data is non-null. For example, a
        // null error with data present returns data. A non-empty error throws even when data
        // exists.
        return if (value.error.isNullOrEmpty() && data != null) data else throw ApiLocalException(
            value.errorCode,
            value.error
        )
    }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
