package app.error

import com.alibaba.aliexpress.gundam.ocean.exception.GdmOceanServerHeaderException
import com.alibaba.aliexpress.gundam.ocean.exception.GdmRequestException
import com.alibaba.aliexpress.gundam.ocean.exception.GdmServerStatusException
import com.bralelix.common.apibase.exception.AeResultException
import com.bralelix.common.io.net.akita.exception.AkInvokeException
import com.bralelix.common.io.net.akita.exception.AkServerStatusException
import com.bralelix.service.utils.Logger2
import java.io.IOException

/**
 * Reads the code and the kind of a request's failure, whichever layer threw it.
 */
object ErrorUtils {

    private const val TAG = "ErrorUtils"

    /** The failure's code as text: the server's code, the HTTP status or the network code. */
    @JvmStatic
    fun getErrorCode(e: Throwable?): String {
        return when (e) {
            null -> ""
            is AeResultException -> e.code ?: ""
            is GdmOceanServerHeaderException -> e.code ?: ""
            else -> getExceptionCode(e).toString()
        }
    }

    /** The HTTP status or the network code of the failure, -1 for any other throwable. */
    @JvmStatic
    fun getExceptionCode(e: Throwable?): Int {
        return when (e) {
            is AkInvokeException -> e.code
            is AkServerStatusException -> e.code
            is GdmRequestException -> e.code
            is GdmServerStatusException -> e.code
            else -> -1
        }
    }

    /** True when the request never got an answer: an I/O failure anywhere in the cause chain. */
    @JvmStatic
    fun isNetworkError(e: Throwable?): Boolean {
        var cause = e
        while (cause != null) {
            if (cause is IOException) return true
            cause = if (cause.cause === cause) null else cause.cause
        }
        return false
    }

    /** True when the server answered with a 5xx status. */
    @JvmStatic
    fun isServerError(e: Throwable?): Boolean {
        val code = when (e) {
            is AkServerStatusException -> e.code
            is GdmServerStatusException -> e.code
            else -> return false
        }
        return code in 500..599
    }

    @JvmStatic
    fun describe(e: Throwable): String = "${e.javaClass.simpleName}: ${e.message}"

    @JvmStatic
    fun logError(e: Throwable) {
        Logger2.error(TAG, describe(e))
    }

    @JvmStatic
    fun reportError(e: Throwable) {
        Logger2.logThrowable(TAG, e)
    }
}
