package db

import com.bralelix.android.aeflash.error.ErrorLevel
import com.bralelix.android.aeflash.utils.Logger2
import errortracking.ErrorInfo

/**
 * The crash chain's log step: each crash, with how often it repeated, goes to the module's log.
 */
object FloorAdapter : ErrorStep {
    override fun process(info: ErrorInfo, level: ErrorLevel) {
        Logger2.e("AESreFlash", "${info.errorType} $level, count ${info.totalCount}: ${info.details.lastOrNull()?.detail ?: ""}")
    }
}
