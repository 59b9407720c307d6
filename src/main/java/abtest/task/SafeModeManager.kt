/*
 * Watches for app crashes and decides when to enter safe mode, keeping all of its state in this
 * object's fields. init must run first: it stores the Runner, a main-thread Handler, a
 * SafeModeCounter and the enable flags, and startSafeModeCheck does nothing while the flag from
 * DisplayHelper is false. startSafeModeCheck chains an uncaught-exception handler and can register
 * a native crash listener. It then reads two counts from the counter, and either hands the counter
 * to the Runner or posts delayed checks. Later Java crashes, and native crashes whose log type is
 * jni, reach handleCrash, which picks its counter calls by how long ago the check started.
 */
package abtest.task

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.webkit.ValueCallback
import app.crash2.CrashGuard
import com.bralelix.android.aeflash.monitor.SafeModeCounter
import com.bralelix.android.aeflash.safemode.SafemodeActivity
import com.bralelix.android.aeflash.safemode.exception.FrequentlyCrashException
import com.bralelix.android.aeflash.safemode.exception.QuitSafeModeException
import com.bralelix.android.aeflash.safemode.startup.StartupContext
import com.bralelix.android.aeflash.utils.DisplayHelper
import com.bralelix.android.aeflash.utils.ElapsedTimer
import com.bralelix.android.aeflash.utils.Logger2
import com.uc.crashsdk.export.CrashApi
import java.io.File
import kotlin.math.abs

internal object SafeModeManager {

    private var handler: Handler? = null
    private var startTimeMillis: Long = 0L
    private var monitor: Controller? = null
    private var startupContext: StartupContext? = null
    private var processor: Runner? = null
    /**
     * Null until init runs; only a true value turns on the native crash listener.
     */
    private var enableNativeCrash: Boolean? = null
    private var safeModeEnabled: Boolean = false

    fun init(processor: Runner, context: Context, enableNativeCrash: Boolean) {
        this.processor = processor
        handler = Handler(Looper.getMainLooper())
        monitor = SafeModeCounter(context)
        this.enableNativeCrash = enableNativeCrash
        safeModeEnabled = DisplayHelper.shouldEnableSafeMode(context)
    }


    //crash handler
    @Throws(Exception::class)
    fun startSafeModeCheck(context: Context) {
        try {
            // safeModeEnabled is set only by init, so calling this before init returns at once.
            if (!safeModeEnabled) return
            // The handler is installed before the counts are read, so a crash during the rest of
            // this check already goes through onResume.
            installUncaughtHandler()

            if (enableNativeCrash == true) initNativeCrashListener(context)
            Logger2.log("SafeMode", " onInitNativeCrashHandler $enableNativeCrash")

            // Uptime base for the 50 s window that handleCrash measures.
            startTimeMillis = SystemClock.uptimeMillis()
            // Both counts fall back to 0 when init has not set the counter.
            val startupCrashCount = monitor?.getStatus() ?: 0
            val crashCount = monitor?.getCode() ?: 0

            Logger2.log("SafeMode", " crashCount: $crashCount, startupCrashCount $startupCrashCount")

            if (crashCount > 0 || startupCrashCount > 0) {
                // An earlier crash of either kind cancels the Runner before the branch below.
                processor?.cancel()
            }

            // Two or more startup crashes (for example startupCrashCount 2 with crashCount 0) give
            // the counter to the Runner and start it; a count of 0 or 1 only posts both checks 30
            // s ahead.
            if (startupCrashCount >= 2) {

                processor?.execute(monitor)

                monitor?.start()

            } else {
                scheduleStartupCheck(30000) //默认30s

                scheduleCrashCheck(30000) //默认30s
            }

        } catch (t: Throwable) {
            // FrequentlyCrashException is the only error passed up to the caller; anything else is
            // printed and swallowed, so startup goes on.
            if (t is FrequentlyCrashException) throw t

            t.printStackTrace()
        }
    }


    fun handleCrash() {
        // Example: a crash 60 000 ms after startTimeMillis exceeds 50 000, so the counter is
        // started and stopped and a startup check is queued; a crash at 20 000 ms resumes it and
        // queues a crash check instead.
        if (abs(ElapsedTimer.elapsedSince(startTimeMillis)) > (10000 * 5)) { //50s

            monitor?.start()

            monitor?.stop()

            scheduleStartupCheck()

        } else {

            monitor?.resume()

            scheduleCrashCheck()

        }

    }


    /**
     * A null timeout means no delay; before init the handler is null and nothing is posted.
     */
    private fun scheduleStartupCheck(timeout: Int? = 30000) {
        handler?.postDelayed(StartupCheckTask, timeout?.toLong() ?: 0)
    }

    /**
     * Posted by scheduleStartupCheck; it pauses the counter when the delay ends.
     */
    private object StartupCheckTask : Runnable {
        override fun run() {
            monitor?.pause()
        }
    }

    private fun scheduleCrashCheck(timeout: Int? = 30000) {
        handler?.postDelayed(CrashCheckTask, timeout?.toLong() ?: 0)
    }

    /**
     * Re-enters Looper.loop after every throwable thrown out of it, so the main thread keeps
     * dispatching messages; only a QuitSafeModeException ends the loop and this run.
     */
    private val looperRunnable = object : Runnable {
        override fun run() {
            while (true) {
                try {
                    Looper.loop()
                } catch (th: Throwable) {
                    if (th is QuitSafeModeException) {
                        break
                    }

                }

            }
        }
    }

    /**
     * Posted by scheduleCrashCheck; it starts the counter when the delay ends.
     */
    private object CrashCheckTask : Runnable {
        override fun run() {
            monitor?.start()
        }

    }

    fun startSafeModeActivity(ctx: Context) {
        try {
            // FLAG_ACTIVITY_NEW_TASK lets the activity start even when ctx is not an Activity.
            ctx.startActivity(Intent(ctx, SafemodeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            // Removing any pending copy first keeps at most one looperRunnable queued.
            handler?.removeCallbacks(looperRunnable)
            handler?.post(looperRunnable)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    fun getCrashCount(): Int {
        // Sum of both counter values, so 1 and 2 give 3; 0 before init.
        return monitor?.let { it.getCode() + it.getStatus() } ?: 0
    }

    fun getStartupContext(): StartupContext? {
        return startupContext
    }

    fun getStartupCrashCount(): Int {
        return monitor?.getStatus() ?: 0
    }


    /**
     * Runs handleCrash only when safe mode was enabled at init; UncaughtHandler calls this on each
     * uncaught exception.
     */
    fun onResume() {
        if (!safeModeEnabled) {
            return
        } else {
            handleCrash()
        }
    }

    /**
     * Receives activity crashes from CrashGuard and only logs them.
     */
    object ActivityCrashCallback : CrashGuard.ErrorCallback {
        override fun onError(thr: Throwable) {
            Logger2.log("SafeMode", " onReceiveActivityCrashCallback, Doing Nothing")
        }
    }

    fun registerCrashCallback(ctx: Context) {
        CrashGuard.init(ctx, ActivityCrashCallback)
    }

    /**
     * Wraps the handler that was the default before installation: handleCrash runs first, then the
     * exception goes on to that earlier handler, or nowhere if there was none.
     */
    private class UncaughtHandler(val handler: Thread.UncaughtExceptionHandler?) : Thread.UncaughtExceptionHandler {
        override fun uncaughtException(thread: Thread, ex: Throwable) {

            SafeModeManager.onResume()

            handler?.uncaughtException(thread, ex)
        }
    }

    /**
     * Native crash listener registered by initNativeCrashListener; any throwable raised while
     * handling is printed, so it never leaves the callback.
     */
    private object NativeCrashCallback : ValueCallback<Bundle> {
        override fun onReceiveValue(value: Bundle?) {

            val s = "native crash happend $value"

            try {
                startupContext?.let {
                    HashMap<String, String>().apply { put("whyLaunch", startupContext.toString()) }
                }

                if (isJniCrash(value)) {

                    SafeModeManager.handleCrash()
                }
            } catch (t: Throwable) {
                t.printStackTrace()
            }

        }
    }


    /**
     * Each call wraps whatever handler is current, so a second call chains a second wrapper and
     * handleCrash then runs twice per crash.
     */
    private fun installUncaughtHandler() {

        val handler = Thread.getDefaultUncaughtExceptionHandler()

        Thread.setDefaultUncaughtExceptionHandler(UncaughtHandler(handler))

    }


    fun isNativeCrashEnabled(context: Context?): Boolean {
        // Reads enable_native_crash_v2 from the safemode preferences; false when the key is unset
        // or context is null.
        return context?.getSharedPreferences("safemode", Context.MODE_PRIVATE)?.getBoolean("enable_native_crash_v2", false) ?: false
    }


    fun initNativeCrashListener(context: Context?) {

        try {

            val tombstoneDir = context?.getDir("tombstone", Context.MODE_PRIVATE)

            // Only the directory's name, not its absolute path, is used as the root of the crash
            // SDK folders.
            val folderRoot = tombstoneDir?.name + File.separator + "com.alibaba.module.demo" + File.separator + "crashsdk"

            val mCrashLogsFolderName = folderRoot + File.separator + "logs"

            val mTagFilesFolderName = folderRoot + File.separator + "tags"

            val options = Bundle().apply {

                this.putString("mCrashLogsFolderName", mCrashLogsFolderName)
                this.putString("mTagFilesFolderName", mTagFilesFolderName)
                // Both log file names embed System.currentTimeMillis() as read when the options
                // are built.
                this.putString("mJavaCrashLogFileName", "java_${System.currentTimeMillis()}_java.log")
                this.putString("mNativeCrashLogFileName", "native_${System.currentTimeMillis()}_jni.log")

                this.putBoolean("enableJavaLog", false)
                this.putBoolean("enableUnexpLog", true)
                this.putBoolean("mCallJavaDefaultHandler", false)
                this.putBoolean("mCallNativeDefaultHandler", false)
                this.putBoolean("mZipLog", false)
                this.putBoolean("mEnableStatReport", false)
                this.putBoolean("useApplicationContext", false)
                this.putBoolean("mSyncUploadSetupCrashLogs", false)
                this.putInt("mDisableSignals", 0x4000)
                this.putInt("mDisableBackgroundSignals", 0x4000)
                this.putInt("mCrashRestartInterval", -1)

            }

            val api = CrashApi.createInstanceEx(context, "native", false, options)

            api.registerCallback(1, NativeCrashCallback)

        } catch (e: Exception) {
            // Failures are logged and swallowed; since only Exception is caught, an Error still
            // propagates to the caller.
            Log.e("safemode", "initNativeCrashListener error")
            e.printStackTrace()
        }
    }


    fun isNormalStartup(): Boolean {
        val context = startupContext
        // False both before setStartupContext supplies a context and when that context reports
        // isAbnormal.
        return context != null && !context.isAbnormal()
    }


    /**
     * True only for a non-null bundle whose logType equals jni; TextUtils.equals also tolerates a
     * missing logType.
     */
    private fun isJniCrash(value: Bundle?): Boolean {
        //一定先要判断是否为null.
        return value != null && TextUtils.equals(value.getString("logType"), "jni")
    }

    fun isSafeModeEnabled(context: Context?): Boolean {
        // Unlike isNativeCrashEnabled, this defaults to true when the key is missing or context is
        // null.
        return context?.getSharedPreferences("safemode", Context.MODE_PRIVATE)?.getBoolean("enable_safemode", true) ?: true


    }

    fun setStartupContext(startupCtx: StartupContext?) {
        // A null argument is ignored, so once set the context can be replaced but never cleared.
        if (startupCtx != null) {
            startupContext = startupCtx
        }
    }
}
