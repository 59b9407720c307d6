/*
 * Sets up networking as a launcher task: it starts the network layer with the environment config,
 * debug flag and main-process flag, reloads the login state, then registers request interceptors.
 * When performance logging is on, a listener times the first five distinct request scenes from
 * onStart to onFinish. It logs their costs once, in start order.
 */
package com.bralelix.app.init.tasks

import accs.NetworkInitializer
import android.app.Application
import app.net.request.EngineResponse
import com.bralelix.common.config.EnvConfig
import com.bralelix.module.launcher.task.AeTaggedTask
import com.bralelix.seller.common.net.config.NetParamConfig
import com.bralelix.seller.user.impl.UserManager
import com.bralelix.service.utils.ProcessHelper
import env.EnvProvider
import env.RuntimeManager
import network.GlobalContext
import network.Scene
import network.SceneListener
import perflog.PerfLogger
import perflog.PerfTimer
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

class InitNetwork : AeTaggedTask(TAG) {

    private val interceptor = MtopCostInterceptor()
    /**
     * Guards interceptor registration per task instance, so running onExcute again adds neither
     * interceptor a second time.
     */
    private val addedInterceptor = AtomicBoolean(false)

    companion object {

        const val TAG = "accsInitialize"

        fun getEnvConfig(): EnvConfig {
            return RuntimeManager.getProvider(EnvProvider::class.java).envConfig
        }

        fun isDebugMode(): Boolean {
            return RuntimeManager.getProvider(EnvProvider::class.java).isEnabled
        }
    }

    override fun onExcute(app: Application?, params: HashMap<String?, Any?>?) {
        NetworkInitializer.init(app, getEnvConfig(), isDebugMode(), ProcessHelper.isMainProcess(app))
        UserManager.reloadLoginState()
        // addInterceptor不会重复添加
        if (addedInterceptor.compareAndSet(false, true)) {
            GlobalContext.getMtopInstance().addInterceptor(NetParamConfig.getInstance())
            // The cost listener is attached only if performance logging is enabled during this
            // first registration; enabling it later has no effect here.
            if (PerfLogger.isEnabled()) {
                GlobalContext.getMtopInstance().addInterceptor(interceptor)
            }
        }
    }

    class MtopCostInterceptor : SceneListener {

        private val startTimes = ConcurrentHashMap<String, Long>()
        private val costs = ConcurrentHashMap<String, Long>()
        private val topCosts: LinkedHashMap<String, Long> = LinkedHashMap()
        private val sceneOrder: MutableList<String> = mutableListOf()
        private val maxScenes = 5

        override fun onStart(scene: Scene<*>): Boolean {
            val sceneName = scene.name
            synchronized(sceneOrder) {
                // Only the first five distinct scene names get a start time. For starts A, B, C,
                // D, E, F, the start of F is ignored, and a second start of A keeps A's first
                // time.
                if (startTimes.size < maxScenes && !startTimes.containsKey(sceneName)) {
                    startTimes[sceneName] = PerfTimer.elapsedRealtime()
                    sceneOrder.add(sceneName)
                }
            }
            return false
        }

        override fun onResult(scene: Scene<*>?, result: Any?): Boolean {
            return false
        }

        override fun onFinish(scene: Scene<*>, response: EngineResponse?): Boolean {
            // Once five costs exist, this whole block is skipped, so the log below is written at
            // most once; a repeated finish before then overwrites that scene's cost.
            if (costs.size < maxScenes) {
                val sceneName = scene.name
                if (startTimes.containsKey(sceneName)) {
                    costs[sceneName] = PerfTimer.elapsedBetween(PerfTimer.elapsedRealtime(), startTimes[sceneName]!!)
                }
                // Costs are kept only for scenes with a start time, so five costs means every name
                // in sceneOrder has a cost and each lookup below finds a value.
                if (costs.size == maxScenes && sceneOrder.size == maxScenes) {
                    sceneOrder.forEach { key ->
                        topCosts[key] = costs[key]!!
                    }
                    PerfLogger.debug(TAG, "top $maxScenes mtopNetwork cost: $topCosts")
                }
            }
            return false
        }
    }
}
