/*
 * An exception type whose every instance reports that the user must log in again, however it was
 * built. Two constructors pass the login request, login id and URL up to LoginException, one of
 * them also passing a cause. A third carries only an account item, which accountItem() prefers
 * over the parent's answer. The companion factories each fix errorType to "loginInfoError" and
 * pick the sub-type, toast text and log message for one failure case.
 */
package com.bralelix.seller.user.impl.data.exception

import com.alibaba.fastjson.JSON
import com.bralelix.common.apibase.exception.AeResultException
import com.bralelix.seller.user.impl.data.pojo.RefreshTokenResult
import com.bralelix.seller.user.impl.data.pojo.req.LoginReq
import com.bralelix.seller.user.service.pojo.AccountItem

class NeedLoginException : LoginException {

    /**
     * Set only by the account-item constructor. The request-based constructors store null, so
     * accountItem() defers to LoginException.
     */
    private val mAccountItem: AccountItem?

    constructor(
        errorType: String,
        errorSubType: String,
        errorToastMsg: String?,
        toastDuration: Int,
        errorLogMsg: String?,
        accountItem: AccountItem?
    ) : super(errorType, errorSubType, errorToastMsg, toastDuration, errorLogMsg, null, null, null) {

        this.mAccountItem = accountItem
    }

    constructor(
        errorType: String,
        errorSubType: String,
        errorToastMsg: String?,
        toastDuration: Int,
        errorLogMsg: String?,
        loginReq: LoginReq?,
        loginId: String?,
        url: String?
    ) : super(errorType, errorSubType, errorToastMsg, toastDuration, errorLogMsg, loginReq, loginId, url) {

        this.mAccountItem = null
    }

    constructor(
        errorType: String,
        errorSubType: String,
        errorToastMsg: String?,
        toastDuration: Int,
        errorLogMsg: String?,
        loginReq: LoginReq,
        loginId: String?,
        url: String?,
        cause: Throwable
    ) : super(errorType, errorSubType, errorToastMsg, toastDuration, errorLogMsg, loginReq, loginId, url, cause) {

        this.mAccountItem = null
    }

    /**
     * Returns the stored account item when present, otherwise whatever LoginException resolves.
     */
    override fun accountItem(): AccountItem? {
        return mAccountItem ?: super.accountItem()
    }

    /**
     * Fixed to true for every instance, whatever its sub-type.
     */
    override fun isShouldToLogin(): Boolean {
        return true
    }

    companion object {

        /**
         * Only an AeResultException becomes a must-log-in failure. Its code becomes the sub-type,
         * or "" when the code is null, and its message becomes the log text.
         */
        fun toLoginException(req: LoginReq, case: Throwable): LoginException {
            if (case is AeResultException) {

                return NeedLoginException(
                    errorType = "loginInfoError",
                    errorSubType = case.code ?: "",
                    errorToastMsg = LoginException.getTokenCommonTip(),
                    toastDuration = 0,
                    errorLogMsg = case.message,
                    loginReq = req,
                    loginId = null,
                    url = null,
                    cause = case
                )
            } else {
                // Any other throwable becomes a plain LoginException, so shouldToLogin is not
                // forced to true.
                return LoginException.createLoginException(req, case)
            }
        }

        @JvmStatic
        fun createNullTokenLoginException(accountItem: AccountItem?): NeedLoginException {
            return NeedLoginException(
                errorType = "loginInfoError",
                errorSubType = "data_error",
                errorToastMsg = LoginException.getTokenCommonTip(),
                toastDuration = 0,
                errorLogMsg = "refresh token null",
                accountItem = accountItem
            )
        }

        @JvmStatic
        fun createResultNullLoginException(req: LoginReq): NeedLoginException {
            return NeedLoginException(
                errorType = "loginInfoError",
                errorSubType = "data_error",
                errorToastMsg = LoginException.getCommonTip(req),
                toastDuration = 0,
                errorLogMsg = "result null",
                loginReq = req,
                loginId = null,
                url = null
            )
        }

        @JvmStatic
        fun createResultErrorException(req: LoginReq, result: RefreshTokenResult): NeedLoginException {
            // A serialization failure is swallowed, so the log message becomes null instead of
            // this factory throwing.
            val message: String? = runCatching {
                JSON.toJSONString(result)
            }.getOrNull()

            // Unlike the other factories here, this one passes toastDuration 1 rather than 0.
            return NeedLoginException(
                errorType = "loginInfoError",
                errorSubType = "data_error",
                errorToastMsg = LoginException.getCommonTip(req),
                toastDuration = 1,
                errorLogMsg = message,
                loginReq = req,
                loginId = null,
                url = null
            )
        }
    }

}
