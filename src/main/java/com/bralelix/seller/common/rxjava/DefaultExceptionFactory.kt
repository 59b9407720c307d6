/*
 * Builds the Throwable objects that ThrowableFactory asks for, from one lazily created shared
 * instance. A BusinessResult becomes an ApiException, any other throwable is wrapped in
 * ApiNoResponseException with code 1, and both the default and business errors are a new
 * SuccessApiException.
 */
package com.bralelix.seller.common.rxjava

import app.error.ThrowableFactory
import com.bralelix.service.task.task.BusinessResult

open class DefaultExceptionFactory : ThrowableFactory {
    companion object {
        @JvmStatic
        fun getInstance() = instanceLazy.value
        private val instanceLazy = lazy {
            DefaultExceptionFactory()
        }
    }

    override fun createResultError(businessResult: BusinessResult): Throwable {
        return ApiException(businessResult)
    }

    override fun wrapThrowable(e: Throwable): Throwable {
        return ApiNoResponseException(1, "", e)
    }

    override fun createDefaultError(): Throwable = SuccessApiException()

    override fun createBusinessError(businessResult: BusinessResult): Throwable = SuccessApiException()

}
