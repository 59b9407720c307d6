package com.bralelix.android.aeflash.utils

import android.app.Application
import android.content.Context
import android.content.res.Resources
import android.os.PowerManager
import com.bralelix.service.utils.ProcessHelper

/**
 * What the safe mode asks of the device: whether it is on for this install, whether the screen
 * can show its page, and the process it runs in.
 */
object DisplayHelper {
    /** The "enable_safemode" switch of the "safemode" preferences, on unless turned off. */
    fun shouldEnableSafeMode(context: Context?): Boolean =
        context?.getSharedPreferences("safemode", Context.MODE_PRIVATE)?.getBoolean("enable_safemode", true) ?: false

    /** True while the screen is on, so that the safe-mode page can be seen. */
    fun isSafeDisplay(context: Context?): Boolean {
        val power = context?.getSystemService(Context.POWER_SERVICE) as? PowerManager ?: return false
        return power.isInteractive
    }

    fun isMainProcess(app: Application?): Boolean = app != null && ProcessHelper.isMainProcess(app)

    fun toPx(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
