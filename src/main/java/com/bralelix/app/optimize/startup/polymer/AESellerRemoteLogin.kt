/*
 * Connects the app's user session to the remote-business login interface, with one shared instance
 * per process. Session checks and the login context read UserManager.loginInfo on every call.
 * login() refreshes the token synchronously through UserManager and reports the outcome to the
 * listener. An AtomicBoolean lets only one login run at a time; it is cleared on both success and
 * failure through setLogining, and isLogining exposes it. Whether login is allowed at all is fixed
 * when the instance is created.
 */
package com.bralelix.app.optimize.startup.polymer

import android.os.Bundle
import appcontext.AppContextHolder
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bralelix.seller.user.impl.UserManager
import com.bralelix.service.utils.Logger2
import com.taobao.tao.remotebusiness.login.IRemoteLoginAdapter
import com.taobao.tao.remotebusiness.login.LoginContext
import com.taobao.tao.remotebusiness.login.onLoginListener
import java.util.concurrent.atomic.AtomicBoolean
import account.session.ProcessUtils2

class AESellerRemoteLogin private constructor() : IRemoteLoginAdapter {

    // Login is only possible when the process type is 0
    private val available = ProcessUtils2.getProcessType(AppContextHolder.getContext()) == 0

    /**
     * Set by login() through compareAndSet, cleared by setLogining(false), and reported by
     * isLogining().
     */
    private val loginInProgress = AtomicBoolean(false)

    fun setLogining(logining: Boolean) {
        // If InstrumentAPI.support accepts surgeonFlag for this id, the receiver and arguments go
        // to surgeonFlag and the body is skipped; every method here starts with the same check.
        if (InstrumentAPI.support(surgeonFlag, "1500188175")) {
            surgeonFlag!!.`surgeon$dispatch`("1500188175", arrayOf(this, logining))
            return
        }
        loginInProgress.set(logining)
    }

    /**
     * One shared object that getLoginContext overwrites on each call, so callers holding it see
     * later updates.
     */
    private val loginContext = LoginContext()

    override fun getLoginContext(): LoginContext {
        if (InstrumentAPI.support(surgeonFlag, "-1278720052")) {
            return surgeonFlag!!.`surgeon$dispatch`("-1278720052", arrayOf(this)) as LoginContext
        }
        // An exception while reading loginInfo is swallowed, and the fields keep whatever they
        // held before. With no login info, sid becomes null and nickname and userId become empty;
        // a memberSeq of 42 gives userId "42".
        runCatching {
            UserManager.loginInfo.also {
                loginContext.sid = it?.accessToken
                loginContext.nickname = it?.loginId ?: ""
                loginContext.userId = it?.memberSeq?.toString() ?: ""
            }
        }
        return loginContext
    }

    override fun isLogining(): Boolean {
        if (InstrumentAPI.support(surgeonFlag, "-1988506133")) {
            return surgeonFlag!!.`surgeon$dispatch`("-1988506133", arrayOf(this)) as Boolean
        }
        return loginInProgress.get()
    }

    override fun isSessionValid(): Boolean {
        if (InstrumentAPI.support(surgeonFlag, "-1106498018")) {
            return surgeonFlag!!.`surgeon$dispatch`("-1106498018", arrayOf(this)) as Boolean
        }
        // True only when an access token exists and is not empty.
        return UserManager.loginInfo?.accessToken.isNullOrEmpty().not()
    }

    override fun login(listener: onLoginListener?, isShowLoginUI: Boolean) {
        if (InstrumentAPI.support(surgeonFlag, "-1043488775")) {
            surgeonFlag!!.`surgeon$dispatch`("-1043488775", arrayOf(this, listener, isShowLoginUI))
            return
        }
        // In a process whose type is not 0, the listener is told the login was cancelled and no
        // refresh is tried.
        if (!available) {
            listener?.onLoginCancel()
            return
        }
        // Only the caller that flips the flag from false to true goes on. A call made while
        // another login is running returns without notifying its listener.
        if (loginInProgress.compareAndSet(false, true)) {
            Logger2.debug("AESellerRemoteLogin", "login, isShowLoginUI:$isShowLoginUI")
            runCatching {
                // Runs on the calling thread. A thrown exception, or a result that is not a
                // Boolean, ends in onFailure.
                UserManager.refreshTokenWithRetry(false, 3, null) as Boolean
            }.onSuccess {
                // The flag is cleared before the listener runs, so a listener may start another
                // login.
                setLogining(false)
                Logger2.debug("AESellerRemoteLogin", "login success:$it")
                if (it) listener?.onLoginSuccess() else listener?.onLoginFail()
            }.onFailure {
                setLogining(false)
                Logger2.errorWithThrowable("AESellerRemoteLogin", "login error", it)
                listener?.onLoginFail()
            }
        }
    }

    override fun setSessionInvalid(extraData: Bundle?) {
        // Nothing happens here unless the hook handles the call.
        if (InstrumentAPI.support(surgeonFlag, "-1922444617")) {
            surgeonFlag!!.`surgeon$dispatch`("-1922444617", arrayOf(this, extraData))
        }
    }

    companion object {
        @Transient
        private var surgeonFlag: ISurgeon? = null

        @JvmStatic
        val lazyInstance: Lazy<AESellerRemoteLogin> = lazy(object : () -> AESellerRemoteLogin {
            override fun invoke(): AESellerRemoteLogin {
                if (InstrumentAPI.support(surgeonFlag, "-906645888")) {
                    return surgeonFlag!!.`surgeon$dispatch`("-906645888", arrayOf(this)) as AESellerRemoteLogin
                }
                return AESellerRemoteLogin()
            }
        })

        /**
         * Both accessors resolve to the same lazy value; getInstance is the static entry point for
         * Java callers.
         */
        fun instance(): AESellerRemoteLogin {
            if (InstrumentAPI.support(surgeonFlag, "239574390")) {
                return surgeonFlag!!.`surgeon$dispatch`("239574390", arrayOf(this)) as AESellerRemoteLogin
            }
            return lazyInstance.value
        }

        @JvmStatic
        fun getInstance(): AESellerRemoteLogin {
            if (InstrumentAPI.support(surgeonFlag, "-1607040338")) {
                return surgeonFlag!!.`surgeon$dispatch`("-1607040338", arrayOf<Any?>()) as AESellerRemoteLogin
            }
            return instance()
        }
    }
}
