package db

import com.bralelix.android.aeflash.error.ErrorLevel
import com.bralelix.android.aeflash.utils.Logger2
import errors.ErrorListener
import errortracking.ErrorInfo

/**
 * The listener of an error type that the app gives none for: the error goes to the module's log.
 */
open class DefaultErrorListener : ErrorListener {
    override fun onError(errorInfo: ErrorInfo, errorLevel: ErrorLevel) {
        Logger2.i("AESreFlash", "${errorInfo.errorType} at $errorLevel, ${errorInfo.totalCount} time(s)")
    }
}
