package db

import app.cache.clean.CacheClearTask
import com.bralelix.android.aeflash.AESreFlash
import com.bralelix.android.aeflash.error.ErrorLevel
import errortracking.ErrorInfo

/**
 * The clean-up step of the crash and image chains: once the same error keeps coming back (level
 * P1), the registered cleaners delete the caches that may hold what causes it.
 */
object FragmentLookup : ErrorStep {

    private val cleaners = ArrayList<CacheClearTask>()

    fun getCleaners(): MutableList<CacheClearTask> = cleaners

    override fun process(info: ErrorInfo, level: ErrorLevel) {
        if (level != ErrorLevel.P1) return
        val app = AESreFlash.instance.app ?: return
        cleaners.forEach { runCatching { it.clear(app) } }
    }
}
