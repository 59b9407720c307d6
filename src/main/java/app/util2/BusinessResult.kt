package app.util2

import app.error.ErrorUtils
import com.bralelix.service.task.task.BusinessResult

fun BusinessResult.getErrorMessage(): String? {
    return exception?.message  ?: resultMsg
}

/**
 * Prefers the exception's description and falls back to the numeric result code.
 */
fun BusinessResult.toErrorString() = if (exception != null) ErrorUtils.describe(exception) else mResultCode.toString()
