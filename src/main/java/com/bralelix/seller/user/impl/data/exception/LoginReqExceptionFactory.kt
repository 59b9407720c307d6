/*
 * Turns a failed login request's result into an exception that is bound to the stored LoginReq. A
 * business error always becomes a must-log-in failure. A result error wraps the result's exception
 * when there is one.
 */
package com.bralelix.seller.user.impl.data.exception

import com.bralelix.seller.common.rxjava.DefaultExceptionFactory
import com.bralelix.seller.user.impl.data.pojo.req.LoginReq
import com.bralelix.service.task.task.BusinessResult

open class LoginReqExceptionFactory(@JvmField val loginReq: LoginReq)
    : DefaultExceptionFactory() {

    override fun createBusinessError(businessResult: BusinessResult): Throwable {
        return NeedLoginException.createResultNullLoginException(loginReq)
    }

    override fun createResultError(businessResult: BusinessResult): Throwable {
        val exception = businessResult.exception
        // With no exception to wrap, it falls back to the same result-null must-log-in failure
        // that business errors get.
        return if (exception != null) {
            LoginException.createLoginException(loginReq, exception)
        } else {
            NeedLoginException.createResultNullLoginException(loginReq)
        }
    }

}
