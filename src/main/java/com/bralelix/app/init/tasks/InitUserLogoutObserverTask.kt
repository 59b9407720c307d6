/*
 * Ends the app's own process as soon as a broadcast with the action "action_on_user_logout"
 * arrives. Once onExcute runs, the receiver stays registered on the application context for the
 * life of the process.
 */
package com.bralelix.app.init.tasks

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Process
import androidx.core.content.ContextCompat
import com.bralelix.module.launcher.task.AeTaggedTask
import java.util.HashMap

class InitUserLogoutObserverTask : AeTaggedTask(TAG) {

    companion object {
        const val TAG = "InitUserLogoutObserverTask"
    }

    private val mBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The context and intent are ignored; any matching broadcast kills the process at
            // once.
            Process.killProcess(Process.myPid())
        }
    }

    override fun onExcute(application: Application?, params: HashMap<String?, Any?>?) {
        // With no application, no receiver is registered.
        if (application == null) return

        val intentFilter = IntentFilter("action_on_user_logout")

        // 4 = ContextCompat.RECEIVER_NOT_EXPORTED
        ContextCompat.registerReceiver(application, mBroadcastReceiver, intentFilter, 4)
    }

}
