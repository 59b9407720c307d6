/*
 * Runs the login flow shared by the login screens. login posts state 0, disposes any earlier login
 * subscription and subscribes a LoginCallback to repository.login. The callback reports the
 * outcome to ReportTracker, posts state 1 or 2 to loginStateLiveData and posts a Result to
 * loginResultLiveData. It reaches both LiveData objects through weak references, and when the
 * result LiveData has been collected it navigates by itself instead. loginByAccount refuses to
 * start while a login is loading and rejects accounts without a refresh token. Each member may
 * instead be routed to `surgeon$dispatch` when `$surgeonFlag` is set and InstrumentAPI.support
 * accepts its key.
 */
package login

import android.annotation.SuppressLint
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.error.KeyedSingleObserver
import app.list.model.ResultViewModel
import app.velvarex.ReportTracker
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bralelix.common.util.ToastUtil
import com.bralelix.seller.user.impl.UserManager
import com.bralelix.seller.user.impl.data.exception.LoginException
import com.bralelix.seller.user.impl.data.exception.NeedLoginException
import com.bralelix.seller.user.impl.data.pojo.LoginResponse
import com.bralelix.seller.user.impl.data.pojo.LoginState
import com.bralelix.seller.user.impl.data.pojo.req.LoginReq
import com.bralelix.seller.user.impl.data.pojo.req.TokenLoginReq
import com.bralelix.seller.user.impl.data.repository.UserRepository
import com.bralelix.seller.user.impl.ui.UserLoginActivity
import com.bralelix.seller.user.service.pojo.AccountItem
import com.bralelix.service.nav.Nav
import com.bralelix.service.task.task.BusinessResult
import com.bralelix.service.utils.Logger2
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference

public abstract class BaseLoginViewModel(application: Application) : ResultViewModel(application) {

    @JvmField
    val repository: UserRepository = UserRepository.instance

    /**
     * Typed as MutableLiveData but built as a MediatorLiveData. In this code it is written with
     * postValue, from LoginCallback and from loginByAccount.
     */
    @JvmField
    val loginResultLiveData: MutableLiveData<Result<LoginResponse>> = MediatorLiveData()

    val loginResult: LiveData<Result<LoginResponse>>
        get() {
            `$surgeonFlag`?.let {
                if (InstrumentAPI.support(it, "-1539706820")) {
                    return it.`surgeon$dispatch`("-1539706820", arrayOf<Any>(this)) as LiveData<Result<LoginResponse>>
                }
            }
            return loginResultLiveData
        }

    /**
     * Holds a LoginState made from a code and, for token logins, the account item; the code is 0
     * for in progress, 1 for succeeded and 2 for failed, as the comments beside the calls say.
     * loginByAccount and loginWithPassword read its isLoading to refuse a second login.
     */
    @JvmField
    val loginStateLiveData: MutableLiveData<LoginState> = MutableLiveData<LoginState>()

    val loginState: LiveData<LoginState>
        get() {
            `$surgeonFlag`?.let {
                if (InstrumentAPI.support(it, "-2049438159")) {
                    return it.`surgeon$dispatch`("-2049438159", arrayOf<Any>(this)) as LiveData<LoginState>
                }
            }
            return loginStateLiveData
        }

    /**
     * State 0 is set with postValue, so reading loginState.value straight after this call may
     * still return the previous state until the main thread runs the posted task.
     */
    @SuppressLint("CheckResult")
    fun login(loginReq: LoginReq) {
        `$surgeonFlag`?.let {
            if (InstrumentAPI.support(it, "-871189277")) {
                it.`surgeon$dispatch`("-871189277", arrayOf<Any>(this, loginReq))
                return
            }
        }
        // 0: login in progress
        loginStateLiveData.postValue(LoginState(0, (loginReq as? TokenLoginReq)?.accountItem))
        // Disposing the previous login subscription before storing the new one stops an older
        // request from posting its result or state after a newer one has started.
        disposable?.dispose()
        disposable =
            repository.login(loginReq).subscribeWith(LoginCallback(getApplication(), loginResultLiveData, loginStateLiveData, loginReq)).addTo(disposables)
    }

    /**
     * Does nothing while the current state reports isLoading. If refreshToken is null or empty, no
     * request is sent: a NeedLoginException is shown as a toast and posted as a failed Result, and
     * loginStateLiveData is left unchanged. Otherwise a TokenLoginReq carrying the account and
     * page goes through login.
     */
    fun loginByAccount(accountItem: AccountItem, page: String) {
        `$surgeonFlag`?.let {
            if (InstrumentAPI.support(it, "-1982382803")) {
                it.`surgeon$dispatch`("-1982382803", arrayOf<Any>(this, accountItem, page))
                return
            }
        }
        if (loginStateLiveData.value?.isLoading == true) return
        if (accountItem.refreshToken.isNullOrEmpty()) {
            val exception = NeedLoginException.createNullTokenLoginException(accountItem)
            showToast(exception.message)
            loginResultLiveData.postValue(Result.failure(exception))
        } else {
            login(TokenLoginReq(accountItem, page))
        }
    }

    /**
     * Holds the two LiveData objects only through weak references, so a pending request does not
     * keep them reachable. When the result LiveData is gone, onSuccess and onBusinessError fall
     * back to navigateAfterLogin(null). onFailure with a LoginException instead falls back to the
     * exception's url, and only when that url is non-empty.
     */
    class LoginCallback(
        @JvmField val app: Application,
        liveData: MutableLiveData<Result<LoginResponse>>,
        stateLiveData: MutableLiveData<LoginState>,
        @JvmField val loginReq: LoginReq
    ) : KeyedSingleObserver<LoginResponse>() {

        @JvmField
        val liveDataRef: WeakReference<MutableLiveData<Result<LoginResponse>>> = WeakReference(liveData)
        @JvmField
        val stateLiveDataRef: WeakReference<MutableLiveData<LoginState>> = WeakReference(stateLiveData)

        override fun onSuccess(value: LoginResponse) {
            `$surgeonFlag`?.let {
                if (InstrumentAPI.support(it, "-1404445309")) {
                    it.`surgeon$dispatch`("-1404445309", arrayOf<Any>(this, value))
                    return
                }
            }
            super.onSuccess(value)
            reportLoginSuccess(value)
            // 1: login succeeded
            postLoginState(1)
            // postValue returns Unit and is never null, so the elvis branch runs only when the
            // weak reference has been cleared.
            liveDataRef.get()?.postValue(Result.success(value)) ?: navigateAfterLogin(null)
        }

        override fun onBusinessError(code: Int, errorCode: String?, message: String?, response: BusinessResult?) {
            `$surgeonFlag`?.let {
                if (InstrumentAPI.support(it, "-1004319707")) {
                    it.`surgeon$dispatch`("-1004319707", arrayOf<Any?>(this, code, errorCode, message, response))
                    return
                }
            }
            // The business error is wrapped in a LoginException so it can be reported through
            // reportLoginFailure. The server message is then shown as a short toast.
            val e = LoginException.createUnknownLoginException(loginReq, message, response?.exception)
            reportLoginFailure(e)
            // 2: login failed
            postLoginState(2)
            ToastUtil.show3(app, message, Toast.LENGTH_SHORT)
            liveDataRef.get()?.postValue(Result.failure(e)) ?: navigateAfterLogin(null)
        }


        override fun onFailure(e: Throwable, code: Int, errorCode: String?, message: String?, response: BusinessResult?) {
            `$surgeonFlag`?.let {
                if (InstrumentAPI.support(it, "-2146388296")) {
                    it.`surgeon$dispatch`("-2146388296", arrayOf<Any?>(this, e, code, errorCode, message, response))
                    return
                }
            }
            // Only a LoginException gets the failure report and the toast here. Any other error
            // posts state 2 and goes to the base handler.
            if (e is LoginException) {
                reportLoginFailure(e)
                postLoginState(2)
                ToastUtil.show3(app, e.message, e.toastDuration)
                // When the result LiveData is gone and the exception has no non-empty url, nothing
                // further happens after the toast.
                liveDataRef.get()?.postValue(Result.failure(e)) ?: e.url?.takeIf { it.isNotEmpty() }?.also { navigateAfterLogin(it) }
            } else {
                postLoginState(2)
                super.onFailure(e, code, errorCode, message, response)
            }
        }

        /**
         * The account item is attached only for a TokenLoginReq and is null for other requests. If
         * the state LiveData has been collected, the state is dropped.
         */
        fun postLoginState(state: Int) {
            `$surgeonFlag`?.let {
                if (InstrumentAPI.support(it, "-128045016")) {
                    it.`surgeon$dispatch`("-128045016", arrayOf<Any>(this, state))
                    return
                }
            }
            stateLiveDataRef.get()?.postValue(LoginState(state, (loginReq as? TokenLoginReq)?.accountItem))
        }

        fun reportLoginSuccess(loginResponse: LoginResponse) {
            `$surgeonFlag`?.let {
                if (InstrumentAPI.support(it, "50721873")) {
                    it.`surgeon$dispatch`("50721873", arrayOf<Any>(this, loginResponse))
                    return
                }
            }
            // A null loginId is sent as an empty string.
            ReportTracker.reportControlSuccess(loginReq.page, "Page_AESeller_Login_result_click", mapOf(
                "accountName" to loginResponse.loginReq.account,
                "loginId" to (loginResponse.loginInfo.loginId ?: "")
            ))
        }

        fun reportLoginFailure(e: LoginException) {
            `$surgeonFlag`?.let {
                if (InstrumentAPI.support(it, "1037279951")) {
                    it.`surgeon$dispatch`("1037279951", arrayOf<Any>(this, e))
                    return
                }
            }
            // Missing values are sent as "unknown", except errorSubType and accountName, which
            // fall back to an empty string. errCode joins errorType and errorSubType with a
            // literal dollar sign: errorType "A" and sub type "B" give "A$B". errMsg carries
            // errorLogMsg, not errorMsg.
            val errorType = e.errorType
            val errorSubType = e.code() ?: ""
            val errorMsg = e.message
            val errorLogMsg = e.errorLogMsg
            val accountName = e.loginReq?.account ?: ""
            val loginId = e.loginId
            Logger2.debug("LoginException", "login failed: errorType:$errorType,errorSubType:$errorSubType,errorMsg:$errorMsg,errorLogMsg:$errorLogMsg, accountName:$accountName, loginId: $loginId")
            ReportTracker.reportControlFailure(loginReq.page, "Page_AESeller_Login_result_click", mapOf(
                "success" to "false",
                "errorType" to errorType,
                "errorSubType" to errorSubType,
                "errorMsg" to (errorMsg ?: "unknown"),
                "errorLogMsg" to (errorLogMsg ?: "unknown"),
                "accountName" to accountName,
                "loginId" to (loginId ?: "unknown"),
                "errCode" to "$errorType$$errorSubType",
                "errMsg" to (errorLogMsg ?: "unknown")
            ))
        }

        /**
         * Called only as a fallback when the result LiveData has been collected. With a non-empty
         * url it opens that url through Nav with no flags. Without one, a logged-in user is sent
         * to the portal index page in a new cleared task. Otherwise UserLoginActivity is started
         * directly and the method returns before Nav. Any exception is printed and swallowed.
         */
        fun navigateAfterLogin(url: String?) {
            `$surgeonFlag`?.let {
                if (InstrumentAPI.support(it, "1531847187")) {
                    it.`surgeon$dispatch`("1531847187", arrayOf<Any?>(this, url))
                    return
                }
            }
            try {
                var flags = 0
                val uri = if (url.isNullOrEmpty()) {
                    if (UserManager.isLoggedIn()) {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_TASK_ON_HOME
                        Uri.Builder().scheme("https").authority("m.shop-portal.example").path("index.html").build()
                    } else {
                        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from
                        // the Application context rather than from an Activity.
                        Intent(app, UserLoginActivity::class.java).also {
                            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_TASK_ON_HOME)
                            app.startActivity(it)
                        }
                        return
                    }
                } else {
                    Uri.parse(url)
                }
                Nav.from(app).withFlags(flags).toUri(uri)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

        companion object {
            @Transient
            private var `$surgeonFlag`: ISurgeon? = null
        }
    }

    /**
     * Keeps the current login subscription so login can dispose it before starting another; the
     * same subscription is also added to disposables.
     */
    @JvmField
    var disposable: Disposable? = null

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

}
