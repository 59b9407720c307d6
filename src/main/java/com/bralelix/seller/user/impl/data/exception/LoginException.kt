/*
 * Turns login failures into LoginException values that carry an error category, a sub-code and
 * toast text (both passed to ApiLocalException), a toast duration flag, a log message, the
 * originating request, a login id and an optional link. Companion factories build these from a
 * bare request, a server LoginResult, a thrown Throwable, or a failed shop-list or save-data step.
 * When no usable toast text is given, they fall back to a localized tip chosen by whether the
 * request is a TokenLoginReq. Instances then expose the token login's account and classify the
 * cause through isShouldToLogin.
 */
package com.bralelix.seller.user.impl.data.exception

import appcontext.AppContextHolder
import com.alibaba.aliexpress.gundam.ocean.exception.GdmRequestException
import com.alibaba.aliexpress.gundam.ocean.exception.GdmServerStatusException
import com.alibaba.fastjson.JSON
import com.bralelix.common.io.net.akita.exception.AkInvokeException
import com.bralelix.common.io.net.akita.exception.AkServerStatusException
import com.bralelix.seller.common.rxjava.ApiLocalException
import com.bralelix.seller.user.impl.data.pojo.LoginResult
import com.bralelix.seller.user.impl.data.pojo.req.LoginReq
import com.bralelix.seller.user.impl.data.pojo.req.TokenLoginReq
import com.bralelix.seller.user.service.pojo.AccountItem
import com.bralelix.seller.user.service.pojo.LoginInfo
import app.error.ErrorUtils
import kotlin.jvm.JvmField
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import app.res2.LoginErrorStrings

/**
 * Both constructors fill the same fields and differ only in passing a cause to the superclass; the
 * cause-taking one also requires a non-null loginReq.
 */
open class LoginException : ApiLocalException {

    companion object {

        /**
         * The ERROR_TYPE_* values go into errorType; createUnknownLoginException uses
         * ERROR_UNKNOWN as errorType instead.
         */
        @JvmField
        val ERROR_TYPE_LOGIN: String = "loginInfoError"

        const val ERROR_TYPE_SHOP_LIST: String = "shopDataError"


        @JvmField
        val ERROR_TYPE_SAVE_DATA: String = "saveDataError"

        /**
         * 加载店铺数据接口网络错误
         */
        @JvmField
        val ERROR_CODE_LOAD_STORE_NETWORK_ERROR = "shopDataNetworkError"

        /**
         * 加载店铺数据接口结果非法
         */
        @JvmField
        val ERROR_CODE_LOAD_STORE_RESULT_INVALID = "shopDataResultInvalid"


        @JvmField
        val ERROR_CODE_DATA_ERROR = "data_error"


        /**
         * Sub type set by createSaveDataException.
         */
        @JvmField
        val ERROR_CODE_SAVE_DATA = "save_data"

        const val ERROR_UNKNOWN: String = "unknown"

        @JvmStatic
        internal fun getCommonTip(): String {
            // Looks the string up through the context held by AppContextHolder on every call, so
            // that holder must already have a context when any factory runs.
            return AppContextHolder.getContext().resources.getString(LoginErrorStrings.commonTip)
        }

        @JvmStatic
        internal fun getCommonTip(loginReq: LoginReq): String {
            // Token logins get the refresh-token tip; any other LoginReq subtype gets the general
            // tip.
            return if (loginReq is TokenLoginReq) {
                getTokenCommonTip()
            } else {
                getCommonTip()
            }
        }

        @JvmStatic
        internal fun getTokenCommonTip(): String {
            return AppContextHolder.getContext().resources.getString(LoginErrorStrings.refreshTokenEmpty)
        }

        /**
         * For failures with neither a server result nor a cause: sub type is "unknown", toast
         * duration 0, and there is no link or log message.
         */
        @JvmStatic
        fun createLoginException(req: LoginReq): LoginException {
            return LoginException(
                    errorType = ERROR_TYPE_LOGIN,
                    errorSubType = ERROR_UNKNOWN,
                    errorToastMsg = getCommonTip(req),
                    toastDuration = 0,
                    errorLogMsg = null,
                    loginReq = req,
                    loginId = null,
                    url = null
            )
        }

        @JvmStatic
        fun createLoginException(req: LoginReq, result: LoginResult): LoginException {
            // A null code becomes "unknown", which falls through to the else branch below.
            val errorCode = result.code ?: "unknown"
            val loginInfo = result.returnObject
            // Picks the link by code: "50003" gives stolenReopenLink, "50004" gives
            // secondVerifyLink, and any other code (including "unknown") gives rubbishReopenLink;
            // all give null when returnObject is null.
            val url = when (errorCode) {
                "50003" -> {
                    loginInfo?.stolenReopenLink
                }
                "50004" -> {
                    loginInfo?.secondVerifyLink
                }
                else -> loginInfo?.rubbishReopenLink
            }
            // The whole result is serialized for the log; if serialization throws, errorLogMsg is
            // left null rather than replacing the login error.
            val msg = try {
                JSON.toJSONString(result)
            } catch (t: Throwable) {
                null
            }
            // Unlike the other factories, the toast text is the server's codeInfo as-is, with no
            // common-tip fallback even when null, and toastDuration is 1.
            return LoginException(
                    errorType = ERROR_TYPE_LOGIN,
                    errorSubType = errorCode,
                    errorToastMsg = result.codeInfo,
                    toastDuration = 1,
                    errorLogMsg = msg,
                    loginReq = req,
                    loginId = null,
                    url = url
            )
        }

        @JvmStatic
        fun createLoginException(req: LoginReq, e: Throwable): LoginException {
            // Both a null and an empty message fall back to the common tip.
            val toastMsg = if (e.message.isNullOrEmpty()) getCommonTip(req) else e.message
            return LoginException(
                    errorType = ERROR_TYPE_LOGIN,
                    errorSubType = getErrorCode(e),
                    errorToastMsg = toastMsg,
                    toastDuration = 0,
                    errorLogMsg = "interface response error",
                    loginReq = req,
                    loginId = null,
                    url = null,
                    cause = e
            )
        }


        /**
         * Keeps the loginId of the LoginInfo that could not be saved.
         */
        @JvmStatic
        fun createSaveDataException(req: LoginReq, loginInfo: LoginInfo): LoginException {
            return LoginException(
                    errorType = ERROR_TYPE_SAVE_DATA,
                    errorSubType = ERROR_CODE_SAVE_DATA,
                    errorToastMsg = getCommonTip(req),
                    toastDuration = 0,
                    errorLogMsg = "save data error",
                    loginReq = req,
                    loginId = loginInfo.loginId,
                    url = null
            )
        }

        /**
         * JvmOverloads gives Java callers a five-argument overload without cause.
         */
        @JvmStatic
        @JvmOverloads
        fun createShopListException(
                req: LoginReq,
                loginInfo: LoginInfo,
                errorCode: String?,
                errorToastMsg: String?,
                errorLogMsg: String?,
                cause: Throwable? = null): LoginException {
            val subType: String = errorCode ?: ERROR_UNKNOWN
            var toastMsg: String? = errorToastMsg
            // Only null or "" is replaced; a blank string such as " " is kept as the toast.
            if (errorToastMsg.isNullOrEmpty()) {
                toastMsg = getCommonTip(req)
            }
            // Two branches are needed because the cause-taking constructor accepts only a non-null
            // Throwable.
            return if (cause != null) {
                LoginException(
                        errorType = ERROR_TYPE_SHOP_LIST,
                        errorSubType = subType,
                        errorToastMsg = toastMsg,
                        toastDuration = 0,
                        errorLogMsg = errorLogMsg,
                        loginReq = req,
                        loginId = loginInfo.loginId,
                        url = null,
                        cause =  cause
                )
            } else {
                LoginException(
                        errorType = ERROR_TYPE_SHOP_LIST,
                        errorSubType = subType,
                        errorToastMsg = toastMsg,
                        toastDuration = 0,
                        errorLogMsg = errorLogMsg,
                        loginReq = req,
                        loginId = loginInfo.loginId,
                        url = null
                )
            }
        }

        @JvmStatic
        fun createUnknownLoginException(req: LoginReq, message: String?, e: Throwable?): LoginException {
            // Only a null message gets the common tip here; an empty message is kept, unlike
            // createLoginException(req, e).
            return if (e != null) {
                LoginException(
                        errorType = ERROR_UNKNOWN,
                        errorSubType = getErrorCode(e),
                        errorToastMsg = (if (message == null) getCommonTip(req) else message),
                        toastDuration = 0,
                        errorLogMsg = ERROR_UNKNOWN,
                        loginReq = req,
                        loginId = null,
                        url = null,
                        cause = e
                )
            } else {
                LoginException(
                        errorType = ERROR_UNKNOWN,
                        errorSubType = ERROR_UNKNOWN,
                        errorToastMsg = (if (message == null) getCommonTip(req) else message),
                        toastDuration = 0,
                        errorLogMsg = ERROR_UNKNOWN,
                        loginReq = req,
                        loginId = null,
                        url = null
                )
            }
        }


        /**
         * Not JvmStatic, so Java code reaches it through the Companion instance.
         */
        fun getErrorCode(e: Throwable): String {
            return ErrorUtils.getErrorCode(e)
        }
    }


    /**
     * 错误分类
     */
    @JvmField
    public val errorType: String

    /**
     * Free-form text for logs; for a LoginResult failure it holds the JSON of that result, or null
     * if serialization failed.
     */
    @JvmField
    public val errorLogMsg: String?

    /**
     * 记录提示弹窗文案的显示时长
     */
    @JvmField
    public val toastDuration: Int


    /**
     * Nullable because the cause-less constructor accepts null; the factories always pass a
     * request.
     */
    @JvmField
    public val loginReq: LoginReq?

    @JvmField
    public val loginId: String?

    @JvmField
    public val url: String?

    constructor(
            errorType: String,
            errorSubType: String,
            errorToastMsg: String?,
            toastDuration: Int,
            errorLogMsg: String?,
            loginReq: LoginReq?,
            loginId: String?,
            url: String?) : super(
            errorSubType,
            errorToastMsg) {
        // The sub type and toast text are kept by ApiLocalException; this class stores only the
        // remaining fields.
        this.errorType = errorType
        this.toastDuration = toastDuration
        this.errorLogMsg = errorLogMsg
        this.loginReq = loginReq
        this.loginId = loginId
        this.url = url
    }

    /**
     * Same field setup as the constructor above, but forwards cause to the superclass.
     */
    constructor(
            errorType: String,
            errorSubType: String,
            errorToastMsg: String?,
            toastDuration: Int,
            errorLogMsg: String?,
            loginReq: LoginReq,
            loginId: String?,
            url: String?,
            cause: Throwable) : super(
            errorSubType,
            errorToastMsg,
            cause) {
        this.errorType = errorType
        this.toastDuration = toastDuration
        this.errorLogMsg = errorLogMsg
        this.loginReq = loginReq
        this.loginId = loginId
        this.url = url
    }

    /**
     * 通过登录请求的参数获取对应的账户信息
     */
    open fun accountItem(): AccountItem? {
        // Returns null when loginReq is null or is not a TokenLoginReq.
        return (loginReq as? TokenLoginReq)?.accountItem
    }

    /**
     * Returns true when there is no cause only as false. Network and server errors are checked
     * first, so they return false even when not wrapped in one of the Ak or Gdm exception types below.
     * Those types return false otherwise, and any other cause returns true.
     */
    open fun isShouldToLogin(): Boolean {
        // Copied to a local because Throwable.cause is an open property, which Kotlin will not
        // smart-cast in the type checks below.
        val cause = this.cause
        if (cause != null) {
            // 网络错误和服务器错误
            if (ErrorUtils.isNetworkError(cause) || ErrorUtils.isServerError(cause)) return false
            if (cause is AkInvokeException) return false
            if (cause is AkServerStatusException) return false
            if (cause is GdmRequestException) return false
            if (cause is GdmServerStatusException) return false
            return true
        }
        // With no cause, for example from createLoginException(req, result), the result is false.
        return false
    }
}
