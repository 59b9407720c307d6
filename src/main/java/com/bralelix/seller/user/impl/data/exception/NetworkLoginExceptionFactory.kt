/*
 * Extends the request-bound factory so that a result exception is sorted by
 * NeedLoginException.toLoginException. Without an exception, the parent's result-null must-log-in
 * failure is used.
 */
package com.bralelix.seller.user.impl.data.exception

import com.bralelix.seller.user.impl.data.pojo.req.LoginReq
import com.bralelix.service.task.task.BusinessResult

class NetworkLoginExceptionFactory(
    loginReq: LoginReq
) : LoginReqExceptionFactory(loginReq) {

    override fun createResultError(businessResult: BusinessResult): Throwable {
        val nullableEx = businessResult.exception

        return if (nullableEx != null) {
            NeedLoginException.toLoginException(loginReq, nullableEx)
        } else {
            super.createResultError(businessResult)
        }
    }

}
