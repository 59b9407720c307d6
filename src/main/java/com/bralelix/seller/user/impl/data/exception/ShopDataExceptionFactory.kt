/*
 * Turns failed shop-data requests into shop-list exceptions tied to the stored request and login
 * info. Both paths use the type "shopDataNetworkError" and the log text "network result error".
 */
package com.bralelix.seller.user.impl.data.exception

import com.alibaba.aliexpress.gundam.ocean.exception.GdmBaseException
import com.bralelix.seller.common.rxjava.DefaultExceptionFactory
import com.bralelix.seller.user.impl.data.pojo.req.LoginReq
import com.bralelix.seller.user.service.pojo.LoginInfo
import com.bralelix.service.task.task.BusinessResult

class ShopDataExceptionFactory(
    val mLoginReq: LoginReq,
    val mLoginInfo: LoginInfo
) : DefaultExceptionFactory() {

    /**
     * The result's message is used as the toast text.
     */
    override fun createBusinessError(businessResult: BusinessResult): Throwable {
        // cause is left to its default
        return LoginException.createShopListException(
            mLoginReq,
            mLoginInfo,
            "shopDataNetworkError",
            businessResult.resultMsg,
            "network result error"
        )
    }

    override fun createResultError(businessResult: BusinessResult): Throwable {
        val cause = businessResult.exception

        // A GdmBaseException supplies its own message as the toast. Any other cause, or a null
        // one, falls back to the result message, and the cause is passed on either way, even when
        // it is null.
        val errorToastMsg = if (cause is GdmBaseException) {
            cause.message
        } else {
            businessResult.resultMsg
        }

        return LoginException.createShopListException(
            mLoginReq,
            mLoginInfo,
            "shopDataNetworkError",
            errorToastMsg,
            "network result error",
            cause
        )
    }

}
