package com.bralelix.seller.user.impl.data.repository

import com.bralelix.common.apibase.exception.AeResultException
import com.bralelix.common.io.net.akita.exception.AkInvokeException
import com.bralelix.common.io.net.akita.exception.AkServerStatusException
import com.bralelix.seller.common.rxjava.SuccessApiException
import com.bralelix.seller.user.impl.data.pojo.ForgetPasswordResult
import com.bralelix.seller.user.impl.data.pojo.LoginResult
import com.bralelix.seller.user.service.callbacks.ResultCallback
import io.reactivex.disposables.Disposable
import io.reactivex.observers.c_2
import ny.r_2
import request.FeedbackIdRes
import request.ForgetPasswordRequest

/**
 * 老的登录逻辑 后期新登录没问题 移除
 */
@Deprecated("老的登录逻辑 后期新登录没问题 移除")
internal class LoginRepo {

    /**
     * Failures reach the callback as a string code: the exception's own code for the three API
     * exception types, "0" for SuccessApiException, "1" for anything else.
     */
    class LoginObserver(private val callback: ResultCallback<LoginResult>?) : c_2<LoginResult>() {
        override fun onSuccess(t: LoginResult) {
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

    class ForgetPasswordObserver(private val callback: ResultCallback<ForgetPasswordResult>?) : c_2<ForgetPasswordResult>() {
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
     * Each field holds the request in flight so a repeated call can dispose it first; only the
     * latest login or forget-password request reports back.
     */
    private var loginDisposable: Disposable? = null
    private var forgetPasswordDisposable: Disposable? = null

    fun getForgetPasswordUrl(accountName: String,  callback: ResultCallback<ForgetPasswordResult>?) {
        forgetPasswordDisposable?.dispose()
        forgetPasswordDisposable = r_2.i(accountName).j {
            (ForgetPasswordRequest(it).execute() ?: throw SuccessApiException()) as ForgetPasswordResult
        }
            .o(wy.a_2.b())
            .k(py.a_2.a())
            .p(ForgetPasswordObserver(callback))
    }

    fun login(account: String, password: String, callback: ResultCallback<LoginResult>?) {
        loginDisposable?.dispose()
        loginDisposable = r_2.i(Pair(account, password)).j {
            (FeedbackIdRes(it.first, it.second).execute() ?: throw SuccessApiException()) as LoginResult
        }
            .o(wy.a_2.b())
            .k(py.a_2.a())
            .p(LoginObserver(callback))
    }
}
