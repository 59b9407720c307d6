/*
 * A recovery screen shown after startup crashes. When the crash count is zero it sends the user to
 * STARTUP_URL and closes. Otherwise it notifies CallbackHolder and wires the clear-data and market
 * buttons. Clearing data resets SafeModeCounter, queues QuitTask on the main looper and kills the
 * process. The back button only shows a toast. onDestroy calls SafeModeMonitor.markSafeExit on
 * every path, including the early finish.
 */
package com.bralelix.android.aeflash.safemode

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.view.View
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import abtest.task.CallbackHolder
import abtest.task.SafeModeManager
import app.cache.clean.SafeModeCleaner
import resources.R
import com.bralelix.android.aeflash.monitor.SafeModeCounter
import com.bralelix.android.aeflash.monitor.SafeModeMonitor
import com.bralelix.android.aeflash.safemode.exception.QuitSafeModeException
import com.bralelix.service.nav.Nav

/**
 * quit safe mode
 * 1. delete cache
 */
class SafemodeActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * When the main looper reaches this task it throws QuitSafeModeException on the main thread.
     */
    object QuitTask : Runnable {
        override fun run() {
            throw QuitSafeModeException()
        }
    }

    override fun onClick(v: View?) {
        v?.also {
            when (it.id) {
                R.id.bt_load_switch -> onLoadSwitchClicked()
                R.id.bt_market -> openMarket()
                R.id.bt_clear_data -> clearCache()
                else -> {

                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no recorded startup crashes there is nothing to recover, so the normal home page
        // opens instead.
        if(SafeModeManager.getStartupCrashCount() == 0){
            Nav.from(this).toUri(STARTUP_URL)
            try{
                this.finish()
            }catch (e:Exception){
                e.printStackTrace()
            }
            return
        }

        val callback = CallbackHolder.callback
        callback?.onTrigger()

        setContentView(R.layout.activity_safemode)
        findViewById<Button>(R.id.bt_clear_data)?.setOnClickListener(this)
        findViewById<Button>(R.id.bt_market)?.setOnClickListener(this)
        findViewById<Button>(R.id.bt_load_switch)?.setOnClickListener(this)

        // All three buttons get the listener, but this one is then hidden.
        findViewById<Button>(R.id.bt_load_switch)?.visibility = View.GONE
    }

    /**
     * super is not called, so back never closes the screen. The user must clear data to leave.
     */
    override fun onBackPressed() {
        Toast.makeText(this, "Please clear data before exit", Toast.LENGTH_SHORT).show()

    }

    fun onLoadSwitchClicked() {
        // The load-switch button is hidden, so nothing happens here.
    }

    /**
     * quitApp runs only if cleaning succeeds. On an exception the user stays here and sees a
     * toast.
     */
    fun clearCache(){
        try {
            SafeModeCleaner.clear(applicationContext)
            quitApp()
        }catch (e:Exception){
            Toast.makeText(applicationContext,"Sorry, Unknown error please try to reinstall", Toast.LENGTH_SHORT).show()
        }
    }

    fun quitApp(){
        // The counter reset and the quit post happen before killProcess, because execution ends at
        // that call.
        SafeModeCounter(this).reset()
        scheduleQuit()
        Process.killProcess(Process.myPid())
    }

    fun openMarket(target: String = applicationContext.packageName){
        val marketAction = "market://details?id=${target}"
        try {
            startActivity(Intent("android.intent.action.VIEW",Uri.parse(marketAction)))
        }catch (e: ActivityNotFoundException){
            e.printStackTrace()
        }
    }

    fun scheduleQuit(){
        Handler(Looper.getMainLooper()).post(QuitTask)
    }

    companion object {
        const val STARTUP_URL = "https://m.shop.example/home.htm"
    }

    override fun onDestroy() {
        super.onDestroy()
        SafeModeMonitor.markSafeExit()
    }
}
