/*
 * Wraps account listing, account deletion, login, logout and forgot-password lookups as RxJava
 * Singles. A login runs in three stages. First the caller's LoginReq is turned into a network
 * request. That request yields the raw result plus a LoginInfo. The shop-permission call made with
 * that LoginInfo then builds a LoginResponse, which LoginSingle consumes. The shop-list and logout
 * calls both register a temporary GdmNetConfig session before their request and clear it once the
 * Single succeeds or fails.
 */
package com.bralelix.seller.user.impl.data.repository

import appcontext.AppContextHolder
import com.alibaba.aliexpress.gundam.init.GdmNetConfig
import com.alibaba.fastjson.JSON
import com.bralelix.seller.user.impl.data.cache.shoppermission.ShopPermissionCacheInfoWrapper
import com.bralelix.seller.user.impl.data.cache.shoppermission.ShopPermissionResponse
import com.bralelix.seller.user.impl.data.exception.LoginException
import com.bralelix.seller.user.impl.data.exception.LoginReqExceptionFactory
import com.bralelix.seller.user.impl.data.exception.NetworkLoginExceptionFactory
import com.bralelix.seller.user.impl.data.exception.NeedLoginException
import com.bralelix.seller.user.impl.data.exception.ShopDataExceptionFactory
import com.bralelix.seller.user.impl.data.net.NSLogout
import com.bralelix.seller.user.impl.data.pojo.AutoLoginResult
import com.bralelix.seller.user.impl.data.pojo.ForgetPasswordResult
import com.bralelix.seller.user.impl.data.pojo.LoginResponse
import com.bralelix.seller.user.impl.data.pojo.req.LoginReq
import com.bralelix.seller.user.impl.data.pojo.req.PasswordLoginReq
import com.bralelix.seller.user.impl.data.pojo.req.TokenLoginReq
import com.bralelix.seller.user.service.pojo.AccountItem
import com.bralelix.seller.user.service.pojo.LoginInfo
import seller.api.ForgetPasswordRequest
import seller.api.LoginInfoRequest
import seller.api.LoginRequest
import seller.api.TokenLoginRequest
import app.belverel.BaseBelveRel
import seller.login.DeleteUserSingle
import seller.login.LoadAccountsSingle
import seller.login.LoginSingle
import app.api.request.ApiRequest
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.error.BusinessResultSingle
import java.io.Serializable
import java.util.ArrayList
import kotlin.LazyThreadSafetyMode
import kotlin.Triple

class UserRepository {

    companion object {
        /**
         * One shared repository, created on first access under a lock so concurrent first calls
         * get the same object.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { UserRepository() }
    }

    fun getAccounts(): Single<ArrayList<AccountItem>> {
        return Single.create(LoadAccountsSingle())
    }


    fun deleteAccount(userId: Long): Single<Boolean> {
        return Single.create(
                DeleteUserSingle(
                        memberSeq = userId
                )
        )
    }

    fun login(req: LoginReq): Single<LoginResponse> {
        // The caller's request is paired with the network request so later stages keep both; the
        // unknown-type throw happens inside map, so it reaches subscribers as onError.
        return Single.just(req).map { loginReq ->
            val request: ApiRequest<out Serializable> = when(loginReq) {
                is PasswordLoginReq -> LoginRequest(account = loginReq.account, pwd = loginReq.password)
                is TokenLoginReq -> TokenLoginRequest(req = loginReq)
                else -> throw LoginException.createUnknownLoginException(loginReq, null, null) // 不应该出现的异常
            }
            loginReq to request
        }.let {
            // Only password logins are switched to subscribe on the io scheduler and observe on
            // the Android main thread; token logins keep the subscriber's thread.
            if (req is PasswordLoginReq) {
                it.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            } else {
                it
            }
        }
            .flatMap { (loginReq, request) ->
                createLoginSingle(loginReq = loginReq, scene = request)
            }
            .flatMap { (callerLoginReq, sourceLoginResponse, loginInfo) ->
                createShopListSingle(loginReq = callerLoginReq, sourceLoginResponse = sourceLoginResponse, loginInfo = loginInfo)
            }
            .flatMap { loginResponse ->
                loginResponse.run {
                    // The finished LoginResponse is handed to LoginSingle, and its result is what
                    // subscribers of login receive.
                    Single.create(
                        LoginSingle(
                            data = this
                        )
                    )
                }
            }
    }

    /**
     * The shop list of an account that signed in already (the older login page's request), then
     * the login stored.
     */
    fun loginWithShop(req: LoginReq, loginInfo: LoginInfo): Single<LoginResponse> {
        // defer delays the validity check and the session changes in createShopListSingle until
        // subscription, so a thrown exception arrives as onError. The LoginInfo also stands in as
        // the source response here, since there is no raw login result.
        return Single.defer { createShopListSingle(loginReq = req, sourceLoginResponse = loginInfo, loginInfo = loginInfo) }
            .flatMap { Single.create(LoginSingle(data = it)) }
    }

    /**
     * Dispatches on the concrete request type; each branch yields the caller's request, the raw
     * result object and the LoginInfo derived from it.
     */
    private fun createLoginSingle(loginReq: LoginReq, scene: BaseBelveRel<*>): Single<Triple<LoginReq, Any, LoginInfo>> {

        return when (scene) {
            is TokenLoginRequest -> createTokenLoginSingle(loginReq, scene)
            is LoginRequest -> createPasswordLoginSingle(loginReq, scene)
            else -> throw LoginException.createUnknownLoginException(loginReq, null, null) // 不应该走到这里
        }
    }

    private fun createPasswordLoginSingle(
        loginReq: LoginReq,
        scene: LoginRequest
    ): Single<Triple<LoginReq, Any, LoginInfo>> {
        val exceptionFactory = LoginReqExceptionFactory(loginReq = loginReq)
        // A password result is accepted only when returnObject is non-null and success is true;
        // every other case falls through to createLoginException with the whole result.
        return Single.create(BusinessResultSingle(scene, exceptionFactory)).map { loginResult ->
            loginResult.returnObject?.also { loginInfo ->
                if (loginResult.success) {
                    return@map Triple(loginReq, loginInfo, loginInfo.toLoginInfo())
                }
            }
            throw LoginException.createLoginException(loginReq, loginResult)
        }
    }

    private fun createTokenLoginSingle(
        loginReq: LoginReq,
        scene: TokenLoginRequest
    ): Single<Triple<LoginReq, Any, LoginInfo>> {
        val exceptionFactory = NetworkLoginExceptionFactory(loginReq = loginReq)
        // A token result must be an AutoLoginResult that passes isValid; the account item is
        // forwarded only when the request is a TokenLoginReq, otherwise null.
        return Single.create(BusinessResultSingle(scene, exceptionFactory)).map { loginResult ->

            if (loginResult is AutoLoginResult && loginResult.isValid()) {
                val loginInfo = loginResult.toLoginInfo(accountItem = (loginReq as? TokenLoginReq)?.accountItem)

                Triple(loginReq, loginResult, loginInfo)
            } else {
                throw NeedLoginException.createResultErrorException(loginReq, loginResult)
            }
        }
    }

    private fun createShopListSingle(
        loginReq: LoginReq,
        sourceLoginResponse: Any,
        loginInfo: LoginInfo
    ): Single<LoginResponse> {
        // This throw runs when the method is called, not on subscription; inside login's flatMap
        // or loginWithShop's defer, RxJava turns it into onError.
        if(!loginInfo.isValid()) {
            throw LoginException.createShopListException(loginReq, loginInfo, "data_error",
                    null, "handleUserLogined updateUserInfo invalid")
        }
        val appContext = AppContextHolder.getContext()
        // With memberSeq 42, the session "logout-42" left by logout is cleared, then a session
        // keyed "42" is set up for the shop request and cleared again in doOnEvent.
        val logoutSession = loginInfo.memberSeq.toString()
        GdmNetConfig.clearSession(appContext, "logout-$logoutSession")
        GdmNetConfig.updateSession(appContext, loginInfo.memberSeq.toString(), loginInfo.accessToken,
                loginInfo.memberSeq.toString(), loginInfo.aliId)
        return Single.create(
            BusinessResultSingle(
                LoginInfoRequest(loginInfo, null),
                ShopDataExceptionFactory(loginReq, loginInfo)
            )
        ).map {
            val json = it
            // Parse failures are rewrapped as a shop-list exception that keeps the original
            // message and cause.
            val shopPermissionResponse = try {
                JSON.parseObject<ShopPermissionResponse>(
                        json, ShopPermissionResponse::class.java)
            } catch (e: Throwable) {
                throw LoginException.createShopListException(loginReq, loginInfo, "data_error",
                        e.message, "parse shop json error", e)
            }
            val shopPermissionResultWrapper = ShopPermissionCacheInfoWrapper.buildCacheWrapper(json, shopPermissionResponse)
            val cacheInfo = shopPermissionResultWrapper.cacheInfo

            // A failed wrapper or a missing cacheInfo rejects the login; the two parts of
            // errorContext, when present, become the exception's detail fields.
            if (!shopPermissionResultWrapper.isSuccess || cacheInfo == null) {
                val error = shopPermissionResultWrapper.errorContext

                throw LoginException.createShopListException(
                        loginReq, loginInfo, "shopDataResultInvalid",
                        error?.first,
                        error?.second
                )
            }
            // Writing the avatar mutates the LoginInfo passed in, so the caller's object sees the
            // new portraitUrl.
            cacheInfo.shopPermissionResult.accountInfo?.run {
                loginInfo.portraitUrl = avatar
            }
            // The current shop is picked from the permission result using the shopId carried by
            // the original request.
            LoginResponse(
                    loginReq = loginReq,
                    sourceLoginResponse,
                    loginInfo = loginInfo,
                    shopResponse = cacheInfo,
                    currentShopItem = cacheInfo.shopPermissionResult.requestShopItem(loginReq.shopId)
            )
        }.doOnEvent { _, _ ->
            GdmNetConfig.clearSession(appContext, logoutSession)
        }
    }

    /**
     * The session is registered as soon as logout is called, before anyone subscribes. It is named
     * "logout-<memberSeq>", the name that createShopListSingle clears at the next login of the
     * same member.
     */
    fun logout(loginInfo: LoginInfo): Single<String> {
        val context = AppContextHolder.getContext()
        val logoutSession = "logout-${loginInfo.memberSeq}"
        GdmNetConfig.updateSession(context, logoutSession, loginInfo.accessToken, loginInfo.memberSeq.toString(), loginInfo.aliId)

        return Single.create(BusinessResultSingle(NSLogout(logoutSession, loginInfo)))
            .doOnEvent { _, _ ->
                // 最后清理session
                GdmNetConfig.clearSession(context, logoutSession)
            }
    }

    fun getForgetPasswordUrl(accountName: String): Single<ForgetPasswordResult> {
        // The request object is built on the io scheduler, and results are delivered on the
        // Android main thread.
        return Single.just(accountName).map {
            ForgetPasswordRequest(it)
        }.subscribeOn(Schedulers.io())
         .observeOn(AndroidSchedulers.mainThread())
         .flatMap {
            Single.create(BusinessResultSingle(it))
        }
    }

}
