/*
 * Wraps a single AccsHelper behind synchronized init, start and stop calls. init must run first:
 * it creates the helper from an AEAccsClientConfig, adjusts SDK logging, passes the user agent on
 * and then initializes the helper. Until init succeeds, start, stop, registerListener and bindUser
 * quietly do nothing, because each goes through the nullable client. bindUser uses the user agent
 * string as the id for both app and device binding.
 */
package app.accs

import android.text.TextUtils
import anet.channel.g_2
import anet.channel.util.ALog
import app.info.UserAgent
import com.taobao.accs.AccsException
import com.taobao.agoo.ICallback
import env.EnvProvider as IRuntimeEnv
import env.RuntimeManager
import kotlin.jvm.JvmOverloads
import kotlin.jvm.Throws
import app.util7.AppLogger

class AccsClientFacade {

    private val logTag = "AccsClientFacade"

    private var client: AccsHelper? = null

    @JvmOverloads
    @Synchronized
    fun start(  callback: ICallback? = null) {
        client?.bindUserWithCallback(true, callback)
    }

    @JvmOverloads
    @Synchronized
    fun stop(
        callback: ICallback? = null
    ) {
        client?.unbindUser(callback)
    }

    @Synchronized
    fun init(
        config: AEAccsClientConfig
    ) {
        // Once a helper exists, later calls are ignored, even when they pass a different config.
        if (client!=null){
            return
        }
        client = AccsHelper(config)

        // When the runtime environment provider reports enabled, both ALog implementations are
        // told not to use tlog.
        if (RuntimeManager.getProvider(IRuntimeEnv::class.java).isEnabled()) {
            ALog.setUseTlog(false)
            com.taobao.accs.utl.ALog.setUseTlog(false)
            com.taobao.accs.utl.ALog.isUseTlog = false
        }
        anet.channel.b_2.s1(false)

        val ua = UserAgent.getUserAgent()
        // A null or empty user agent is not forwarded.
        if (!TextUtils.isEmpty(ua)) {
            g_2.x(ua)
        }

        // Failures are logged and client is cleared, so a later init call will retry.
        try {
            client?.init()
        } catch (e: Exception) {
            // sdk init error
            AppLogger.i(logTag, "accs init error", e)
            client = null
        }
    }

    /**
     * Register an ACCS callback listener.
     */
    fun registerListener(listener: AccsListener?) {
        client?.addListener(listener)
    }

    /**
     * Initiate a bind operation
     *  @throws AccsException
     */
    @Throws(AccsException::class)
    fun bindUser() {
        // The id is whatever UserAgent returns. An AccsException from either bind propagates to
        // the caller, and an exception from bindApp means bindDevice is never called.
        val userId = UserAgent.getUserAgent()
        client?.bindApp(userId)
        client?.bindDevice(userId)
    }
}
