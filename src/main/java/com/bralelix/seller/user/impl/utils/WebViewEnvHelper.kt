/*
 * Reloads account info and the shop permission list through UserManager one second after the last
 * country, currency or language change broadcast. The singleton, built once in the companion,
 * registers its receiver in init, which runs after handler and broadcastReceiver are set. Each
 * matching broadcast replaces any pending reset message on the main-looper Handler, and
 * CacheResetCallback performs the reload.
 */
package com.bralelix.seller.user.impl.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.os.Message
import appcontext.AppContextHolder
import broadcast.BroadcastHelper
import com.bralelix.seller.user.impl.UserManager
import app.config2.ConfigCache

class WebViewEnvHelper {
    val handler: Handler = Handler(Looper.getMainLooper(), CacheResetCallback())
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A null intent or any other action counts as no change.
            val isEnvChanged = when (intent?.action) {
                "currency_changed_broadcast_event",
                "language_changed_broadcast_event",
                "country_changed_broadcast_event" -> true
                else -> false
            }
            if (isEnvChanged) {
                // Example: broadcasts at 0 s and 0.4 s leave one message, handled at 1.4 s, so a
                // burst triggers a single reload.
                handler.removeMessages(CACHE_RESET_WHAT_CALL)
                handler.sendMessageDelayed(
                    handler.obtainMessage(CACHE_RESET_WHAT_CALL),
                    1000
                )
            }
        }
    }

    companion object {
        private val instance = WebViewEnvHelper()

        fun getInstance(): WebViewEnvHelper {
            return instance
        }

        private const val CACHE_RESET_WHAT_CALL = 1
    }

    init {
        val intentFilter = IntentFilter()
        intentFilter.addAction("country_changed_broadcast_event")
        intentFilter.addAction("currency_changed_broadcast_event")
        intentFilter.addAction("language_changed_broadcast_event")
        BroadcastHelper.getInstance(AppContextHolder.getContext()).registerReceiver(broadcastReceiver,
            intentFilter
        )
        val configCache = ConfigCache
    }

    private class CacheResetCallback: Handler.Callback {
        /**
         * Returns false for any other what value so the Handler's own handleMessage can still run.
         */
        override fun handleMessage(msg: Message): Boolean {
            if (msg.what == WebViewEnvHelper.CACHE_RESET_WHAT_CALL) {
                UserManager.loadAccountInfoCallback(null)
                UserManager.loadShopPermissionList(null)
                return true
            }
            return false
        }
    }
}
