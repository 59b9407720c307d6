/*
 * Runs the old login and forgot-password requests off the main thread and reports each outcome to
 * an optional DataCallback on the main thread. Each public method wraps a blocking request in a
 * Single, subscribes on the IO scheduler, observes on the main thread, and hands the result to its
 * own observer class. Starting a new call of one kind disposes the previous call of that kind, so
 * only the latest call can reach its callback.
 */
package com.bralelix.seller.user.impl.data.repository

import com.bralelix.common.apibase.exception.AeResultException
import com.bralelix.common.io.net.akita.exception.AkInvokeException
import com.bralelix.common.io.net.akita.exception.AkServerStatusException
import com.bralelix.seller.common.rxjava.SuccessApiException
import com.bralelix.seller.user.impl.data.pojo.ForgetPasswordResult
import com.bralelix.seller.user.impl.data.pojo.LoginResult
import seller.user.callback.DataCallback
import io.reactivex.disposables.Disposable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import seller.api.ForgetPasswordRequest
import seller.api.LoginRequest

/**
 * 老的登录逻辑 后期新登录没问题 移除
 */
@Deprecated("老的登录逻辑 后期新登录没问题 移除")
internal class LoginRepo {

    /**
     * Passes a login result to the callback; when the callback is null, results and errors are
     * dropped.
     */
    class LoginObserver(private val callback: DataCallback<LoginResult>?) : DisposableSingleObserver<LoginResult>() {
        override fun onSuccess(t: LoginResult) {
            callback?.onSuccess(t)
        }

        override fun onError(e: Throwable) {
            // Turns any failure into a string code: the numeric code of the three known exception
            // types, "0" for SuccessApiException (thrown when the request returned null), and "1"
            // for anything else, such as a ClassCastException from the cast in login.
            val code = when (e) {
                is AkInvokeException -> e.code.toString()
                is AkServerStatusException -> e.code.toString()
                is AeResultException -> e.code.toString()
                is SuccessApiException -> "0"
                else -> "1"
            }
            callback?.onError(code, e.message)
        }
    }

    /**
     * Uses the same error-code mapping as LoginObserver, here for the forgot-password result.
     */
    class ForgetPasswordObserver(private val callback: DataCallback<ForgetPasswordResult>?) : DisposableSingleObserver<ForgetPasswordResult>() {
        override fun onSuccess(t: ForgetPasswordResult) {
            callback?.onSuccess(t)
        }

        override fun onError(e: Throwable) {
            val code = when (e) {
                is AkInvokeException -> e.code.toString()
                is AkServerStatusException -> e.code.toString()
                is AeResultException -> e.code.toString()
                is SuccessApiException -> "0"
                else -> "1"
            }
            callback?.onError(code, e.message)
        }
    }

    /**
     * Each field holds the running subscription of one kind so the next call can cancel it; once
     * disposed, the old observer receives no callback.
     */
    private var loginDisposable: Disposable? = null
    private var forgetPasswordDisposable: Disposable? = null

    fun getForgetPasswordUrl(accountName: String,  callback: DataCallback<ForgetPasswordResult>?) {
        forgetPasswordDisposable?.dispose()
        // The request runs inside map so executeSync blocks on an IO thread; a null response
        // becomes SuccessApiException and so reaches the callback as code "0".
        forgetPasswordDisposable = Single.just(accountName).map {
            (ForgetPasswordRequest(it).executeSync() ?: throw SuccessApiException()) as ForgetPasswordResult
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(ForgetPasswordObserver(callback))
    }

    fun login(account: String, password: String, callback: DataCallback<LoginResult>?) {
        loginDisposable?.dispose()
        // Account and password travel as a Pair so both reach the request inside map.
        loginDisposable = Single.just(Pair(account, password)).map {
            (LoginRequest(it.first, it.second).executeSync() ?: throw SuccessApiException()) as LoginResult
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(LoginObserver(callback))
    }
}
