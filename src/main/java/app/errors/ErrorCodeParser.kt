/*
 * Reads errorCode and error when the body has either of them, and otherwise falls back to the base
 * key and displayMessage fields; a null body yields null.
 */
package app.errors

import com.bralelix.common.apibase.exception.AeResultException

class ErrorCodeParser : ApiErrorHandler() {
    override fun parseResult(t: AeResultException): Pair<String?, String?>? {
        val response = t.body ?: return null

        if (response.containsKey("errorCode") || response.containsKey("error")) {
            val code = response.getString("errorCode")
            val msg = response.getString("error")
            return Pair(code, msg)
        }
        return super.parseResult(t)
    }
}
