/*
 * Refreshes a login's access token by calling RefreshTokenRequest synchronously, retrying while
 * the answer is missing or invalid, and reports the outcome through a callback. A shared
 * refreshing flag turns away a second call while one is running, and reqCount keeps the attempt
 * count after the call returns. A failure becomes a code: 1 when the exception's
 * isNeedRefreshToken flag is set, 3 for request-level errors, and 4 for everything else.
 */
package seller.api

import appcontext.AppContextHolder
import com.alibaba.aliexpress.gundam.ocean.exception.GdmBaseException
import com.alibaba.aliexpress.gundam.ocean.exception.GdmOceanServerHeaderException
import com.alibaba.aliexpress.gundam.ocean.exception.GdmRequestException
import com.alibaba.aliexpress.gundam.ocean.exception.GdmServerStatusException
import com.bralelix.common.apibase.exception.AeResultException
import com.bralelix.common.io.net.akita.exception.AkInvokeException
import com.bralelix.common.io.net.akita.exception.AkServerStatusException
import com.bralelix.seller.user.impl.data.pojo.RefreshTokenResult
import com.bralelix.seller.user.service.pojo.LoginInfo
import com.bralelix.service.utils.Logger2
import com.ta.utdid2.device.UTDevice
import env.AppInfoProvider
import env.RuntimeManager

object TokenRefresher {
    private const val tag = "MTopRefreshTokenUtils"
    @JvmField
    var refreshing = false
    @JvmField
    var reqCount: Int = 0

    fun refreshToken(
        loginInfo: LoginInfo,
        maxRetryTimes: Int,
        refreshTokenCallback: RefreshTokenCallback?
    ) {
        // A null callback or a refresh already in progress makes the call return at once, with no
        // callback at all.
        if (refreshTokenCallback != null && !refreshing) {
            refreshing = true
            reqCount = 0
            var result: RefreshTokenResult? = null
            var e: Exception? = null
            try {
                // Read once, only to log whether the token is empty; each attempt rereads it.
                val refreshToken = loginInfo.refreshToken
                // The try wraps the whole loop, so an exception stops any further retries.
                while (true) {
                    // With maxRetryTimes 3, an invalid answer followed by a valid one stops after
                    // two requests with reqCount 2. A value of 0 or less sends nothing and ends in
                    // code 4.
                    if ((result == null || !result.isValid) && reqCount < maxRetryTimes) {
                        val request = RefreshTokenRequest()
                        val refreshToken1 = loginInfo.refreshToken
                        // A null refresh token throws here; the catch below records it, and the
                        // call ends with code 4.
                        request.withRefreshToken(refreshToken1!!)
                        request.withMemberSeq(loginInfo.memberSeq.toString())
                        val context = AppContextHolder.getContext()
                        val utdid: String = UTDevice.getUtdid(context)
                        request.withDeviceId(utdid)
                        val appInfoProvider = RuntimeManager.getProvider(
                            AppInfoProvider::class.java
                        )
                        if (appInfoProvider != null) {
                            val appKey: String = appInfoProvider.appKey
                            request.withAppKey(appKey)
                        }
                        Logger2.info(
                            tag,
                            "refreshToken is " + (if (refreshToken.isNullOrEmpty()) "empty" else "***") + " mReqNum" + "：" + reqCount
                        )
                        reqCount++
                        result = request.executeSync()
                        Logger2.info(
                            tag,
                            "loginResult.isValid()=" + if (result != null) result.isValid else null
                        )
                        Logger2.info(tag, "loginResult:" + if (result != null) "***" else null)
                        continue
                    }
                    break
                }
            } catch (ex: GdmBaseException) {
                e = ex
            } catch (ex: Exception) {
                e = ex
            } finally {
                refreshing = false
            }
            // Logs why the last outcome failed: an exception, an invalid result, or no result.
            if ((result == null || !result.isValid)) {
                if (e != null) {
                    Logger2.error(
                        tag,
                        "refreshToken try " + reqCount + " time, refreshToken failed, exception: " + e
                    )
                } else if (result != null) {
                    Logger2.error(
                        tag,
                        "refreshToken try " + reqCount + " time, refreshToken failed, refreshToken is invalid"
                    )
                } else {
                    Logger2.error(
                        tag,
                        "refreshToken try " + reqCount + " time, refreshToken failed, refreshTokenInfo is null"
                    )
                }
            }

            // Success needs a non-null, valid result, which is passed to the callback exactly as
            // the last request returned it.
            if (result != null && result.isValid) {
                Logger2.info(
                    tag,
                    "refreshTokenCallback.onRefreshTokenSuc=" + result.isValid
                )
                refreshTokenCallback.onSuccess(result)
            } else {
                Logger2.error(
                    tag,
                    "refreshAccessTokenImpl failed, refreshTokenInfo is null, exception: $e"
                )
                // Error codes: 1 = refresh token invalid, 3 = network error, 4 = other error
                if (e != null) {
                    // Server-status errors map to 1 when isNeedRefreshToken is set, otherwise to
                    // 4.
                    if (e is GdmServerStatusException || e is AkServerStatusException) {
                        if ((e as GdmBaseException).isNeedRefreshToken) {
                            refreshTokenCallback.onFailure(1, "refreshToken invalid")
                        } else {
                            refreshTokenCallback.onFailure(4, "other error")
                        }
                    } else if (e is GdmRequestException || e is AkInvokeException) {
                        // Request and invoke errors are reported as network errors.
                        refreshTokenCallback.onFailure(3, "network error")
                    } else if (e is GdmOceanServerHeaderException || e is AeResultException) {
                        // Header and result exceptions follow the same 1-or-4 rule as
                        // server-status errors.
                        if ((e as GdmBaseException).isNeedRefreshToken) {
                            refreshTokenCallback.onFailure(1, "refreshToken invalid")
                        } else {
                            refreshTokenCallback.onFailure(4, "other error")
                        }
                    } else {
                        refreshTokenCallback.onFailure(4, "other error")
                    }
                } else {
                    // No exception but still no valid result, such as when retries are used up,
                    // gives code 4.
                    refreshTokenCallback.onFailure(4, "other error")
                }
            }
        }
    }

    /**
     * Receives exactly one call for each refresh that runs: onSuccess with the valid result, or
     * onFailure with code 1, 3 or 4.
     */
    interface RefreshTokenCallback {
        fun onSuccess(loginResult: RefreshTokenResult?)
        fun onFailure(errCode: Int, errMsg: String?)
    }
}
