/*
 * Starts the ACCS push connection and the Agoo push channel once per process, then keeps the push
 * user binding in step with login and logout broadcasts. init builds an AccsConfig, publishes it
 * through AccsConfigHolder and derives the environment from EnvProvider. It then passes the built
 * client config and the service map to accsService, sets the service's message handler and starts
 * it. init and the receiver share accsService, so login and logout events act on the same instance
 * that init started.
 */
package com.bralelix.app.optimize.startup.polymer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.SystemClock
import android.text.TextUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bralelix.common.env.RuntimeManager
import com.bralelix.seller.android.push.service.PushService
import com.taobao.accs.AccsClientConfig
import com.taobao.accs.AccsException
import core.framework.service.manager.ServiceManager
import core.module.push.accs.message.handler.AccsMessageHandler
import core.module.config.provider.AppConfigProvider
import core.module.config.provider.EnvProvider
import core.module.config.provider.UserProvider
import core.module.accs.service.AccsService
import core.module.accs.service.AccsInitConfig
import core.module.context.app.AppContext
import core.module.infra.base.common.log.Logger
import core.module.agoo.config.AccsConfig
import core.push.sdk.client.channel.agoo.badge.BadgeCountManager
import core.push.sdk.client.channel.agoo.alias.PushUserManager
import core.push.sdk.client.channel.agoo.config.AccsConfigHolder
import java.util.concurrent.atomic.AtomicBoolean

object AccsAgooInit {

    private val initialized = AtomicBoolean(false)//只初始化一次，避免重复 init

    private val accsService = AccsService()


    @Throws(AccsException::class)
    fun init(){
        // compareAndSet lets only the first caller run the body; the flag is set before any step,
        // so an AccsException thrown part way leaves it true and later calls do not retry.
        if(initialized.compareAndSet(false,true)){
            val start = SystemClock.elapsedRealtime()
            val config = AccsConfig()
            AccsConfigHolder.getInstance().setConfig(config)

            val debug = RuntimeManager.getProvider(EnvProvider::class.java).isDebug()
            val preview = RuntimeManager.getProvider(EnvProvider::class.java).isPreview()
            // Debug takes precedence over preview: debug gives 0, preview gives 2 and anything
            // else gives 1. The same value also picks the in-app and channel hosts below.
            val env = when{
                debug -> 0
                preview -> 2
                else -> 1
            }
            val accsConfigBuilder = AccsClientConfig.Builder()
                .setTag("default")
                .setAppKey(RuntimeManager.getProvider(AppConfigProvider::class.java).getAppKey())

                .setConfigEnv(env)
                .setInappHost(config.getInappHost(env))
                .setChannelHost(config.getChannelHost(env))
            val map = config.accsServiceConfig
            // The array holds the keys of the same map, in that map's iteration order.
            val array = config.accsServiceConfig.keys.toList().toTypedArray()
            accsService.setConfig(AccsInitConfig(accsConfigBuilder.build(),map,array))


            accsService.setMessageHandler(AccsMessageHandler())

            accsService.start()

            // If no PushService is registered, the safe call skips the Agoo step without failing.
            ServiceManager.getServiceInstance(
                PushService::class.java
            )?.initAgoo()

            val intentFilter = IntentFilter()
            intentFilter.addAction("action_on_user_login")
            intentFilter.addAction("action_on_user_logout")
            // Registered after the service has started, so login and logout events reach an
            // accsService that is already running; broadcastReceiver is already built here because
            // object properties are initialized before init can be called.
            LocalBroadcastManager.getInstance(AppContext.getContext()).registerReceiver(broadcastReceiver,intentFilter)

            // Logs the elapsed milliseconds of the whole init body.
            Logger.d("AccsAgooInit", "init cost: " + (SystemClock.elapsedRealtime() - start))
        }
    }


    private val broadcastReceiver = object : BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {
            if(intent == null || TextUtils.isEmpty(intent.action)) return
            when(intent.action){
                "action_on_user_login" ->{
                    // The user id is read before the service is notified, then bound through
                    // PushUserManager.
                    val userId = RuntimeManager.getProvider(UserProvider::class.java).getUserId()
                    accsService.onUserLogin()

                    PushUserManager.getInstance().bindUser(userId)

                }
                "action_on_user_logout" ->{
                    accsService.onUserLogout()
                    // Logout unbinds with a null argument and resets the badge count to zero.
                    PushUserManager.getInstance().unbindUser(null)
                    BadgeCountManager.getInstance().setCount(0)
                }
            }
        }
    }

}
