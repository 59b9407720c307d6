/*
 * Hosts named abilities for the namespace of its EnvContextProvider, and the companion's lock and
 * two-level cache are shared by every instance. A call fills in the caller's environment, insists
 * on the main thread, then looks the api up in the middleware hub.
 */
package app.bridge2

import android.os.Looper
import app.callback3.CallbackListener
import app.hub.AbilityHook
import app.hub.HubProvider
import com.alibaba.ability.Ability
import env.context.EnvContextProvider
import env.context.ViewEnvHolder
import result.BaseResult
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.concurrent.locks.ReentrantReadWriteLock

class AbilityHost(val env: EnvContextProvider) {

    val abilities: MutableMap<String, Ability> = LinkedHashMap()

    fun call(name: String, api: String, context: ViewEnvHolder, params: Map<String, Any?>, callback: CallbackListener): BaseResult? {

        if (context.environment == null) {
            context.environment = env
        }

        // This runs after the environment is filled in, so a caller off the main thread still has
        // it set before the throw.
        if (Thread.currentThread() != Looper.getMainLooper().thread) {
            throw RuntimeException("Please use asyncCall in NonMain thread")
        }

        var hub = HubProvider.getMiddlewareHub()
        hub.getAbilityLookup(api, env.getNamespace())

        return null
    }

    private val defaultHook: AbilityHook = object : AbilityHook() {

    }

    companion object {

        val lock = ReentrantReadWriteLock()

        val abilityCache: MutableMap<String, MutableMap<String, Ability>> = HashMap()

    }

}
