/*
 * Keeps a shared, lazily created list of ExtraParamsProvider objects and, when a scene starts,
 * copies every provider's extra params onto its lookup through addParam, walking the providers in
 * registration order. All three listener hooks return false.
 */
package com.bralelix.seller.common.net.config

import app.net.request.EngineResponse
import app.params.ExtraParamsProvider
import network.Scene as FragmentLookup
import network.SceneListener

class NetParamConfig : SceneListener {

    @Suppress("MemberVisibilityCanPrivate")
    val callbacks = mutableListOf<ExtraParamsProvider>()

    override fun onFinish(lookup: FragmentLookup<*>?, response: EngineResponse?): Boolean {
        return false
    }

    override fun onResult(lookup: FragmentLookup<*>?, data: Any?): Boolean {
        return false
    }

    override fun onStart(lookup: FragmentLookup<*>?): Boolean {
        // With a null lookup, no provider is asked for params at all.
        if (null != lookup) {
            callbacks.forEach { entry ->
                entry.getExtraParams().forEach { param ->
                    lookup.addParam(param.key, param.value)
                }
            }
        }
        return false
    }

    fun addCallback(collector: ExtraParamsProvider) {
        // contains compares by equals, so an equal provider is registered only once.
        if (callbacks.contains(collector)) {
            return
        }
        callbacks.add(collector)
    }

    companion object {
        @JvmStatic
        fun getInstance(): NetParamConfig {
            return NetParamConfig.instanceLazy.value
        }
        private val instanceLazy = lazy {
            NetParamConfig()
        }
    }
}
