/*
 * Declares how errors are built: a default error, errors from a BusinessResult, and a wrapper
 * around an existing Throwable.
 */
package app.error

import com.bralelix.service.task.task.BusinessResult

/**
 * factory to build throwable
 */
interface ThrowableFactory {
    fun createDefaultError(): Throwable
    fun createBusinessError(businessResult: BusinessResult): Throwable
    fun createResultError(businessResult: BusinessResult): Throwable
    fun wrapThrowable(e: Throwable): Throwable
}
