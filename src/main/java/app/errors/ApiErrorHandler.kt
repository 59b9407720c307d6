/*
 * Rewrites an ApiException in place when its cause is an AeResultException: parseResult reads a
 * code and a message from the result body, and accept copies each non-null one onto the exception.
 */
package app.errors

import com.bralelix.common.apibase.exception.AeResultException
import com.bralelix.seller.common.rxjava.ApiException
import io.reactivex.functions.Consumer

open class ApiErrorHandler : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        if (t is ApiException) {
            val cause = t.cause
            if (cause is AeResultException) {
                val result = parseResult(cause)
                result?.first?.let { t.setErrorCode(it) }
                result?.second?.let { t.setMessage(it) }
            }
        }
    }

    open fun parseResult(t: AeResultException): Pair<String?, String?>? {
        // A null body yields null, so the exception is left untouched.
        return t.body?.let {
            val code = it.getString("key")
            val msg = it.getString("displayMessage")
            Pair(code, msg)
        }
    }
}
