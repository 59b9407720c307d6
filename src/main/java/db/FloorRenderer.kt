package db

import com.bralelix.android.aeflash.ability.wrapper.UT
import com.bralelix.android.aeflash.error.ErrorLevel
import errortracking.ErrorInfo

/**
 * The report step of every chain: the error and its last detail go to user tracking.
 */
object FloorRenderer : ErrorStep {
    override fun process(info: ErrorInfo, level: ErrorLevel) {
        UT.reportLastError(info)
    }
}
