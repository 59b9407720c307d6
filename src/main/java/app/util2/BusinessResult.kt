/*
 * Turns a BusinessResult into text, preferring its exception over the stored message or result
 * code.
 */
package app.util2

import app.error.ErrorUtils
import com.bralelix.service.task.task.BusinessResult

fun getErrorMessage(result: BusinessResult): String? {
    return result.exception?.message  ?: result.resultMsg
}

fun toErrorString(result: BusinessResult) = if (result.exception != null) ErrorUtils.describe(result.exception) else result.mResultCode.toString()
