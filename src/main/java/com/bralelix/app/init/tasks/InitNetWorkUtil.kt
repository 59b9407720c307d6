/*
 * Reacts to network changes by clearing the DNS cache and then submitting an asynchronous HTTP DNS
 * refresh to the default priority pool. The change listener is added at once, but
 * NetWorkUtil.register(app) is posted to the main looper 6000 ms later. Listening therefore starts
 * only after that delay.
 */
package com.bralelix.app.init.tasks

import android.app.Application
import android.os.Handler
import android.os.Looper
import com.alibaba.aliexpress.painter.cache.dns.DnsCacheManager
import com.bralelix.module.launcher.task.AeTaggedTask
import com.alibaba.aliexpress.painter.util.NetWorkUtil
import app.threadpool.PriorityExecutor
import app.threadpool.PriorityThreadPools

class InitNetWorkUtil : AeTaggedTask(TAG) {
    /**
     * The main-thread Handler is created lazily, on the first read of mHandler in onExcute.
     */
    private val mHandlerLazy: Lazy<Handler> = lazy { Handler(Looper.getMainLooper()) }

    val mHandler: Handler get() = mHandlerLazy.value

    override fun onExcute(app: Application?, params: HashMap<String?, Any?>?) {
        NetWorkUtil.addListener(NetWorkUtil.NetworkChangeListener { connectType, mobileNetworkType ->
            DnsCacheManager.getInstance().clearCache()
            PriorityThreadPools.getDefaultPool().submit(ClearDnsCacheCallback.CLEAR_DNS_CALLBACK)
        }
        )
        mHandler.postDelayed({
            NetWorkUtil.register(app)
        }, 6000)
    }

    companion object InitNetWorkUtilCompanion {
        const val TAG = "NetWorkUtil"
    }

    private class ClearDnsCacheCallback<T> : PriorityExecutor.Task2<T?> {
        override fun call(priority: PriorityExecutor.TaskContext2?): T? {
            DnsCacheManager.getInstance().refreshHttpDnsAsync()
            return null
        }

        companion object {
            /**
             * A single shared instance is submitted on every network change. It has no fields, so
             * each run only calls refreshHttpDnsAsync and returns null.
             */
            val CLEAR_DNS_CALLBACK: ClearDnsCacheCallback<*> = ClearDnsCacheCallback<Any?>()
        }
    }

}
