package db

import com.bralelix.android.aeflash.error.ErrorLevel
import errortracking.ErrorInfo

/**
 * One step of the stability module's handling of an error type: the chain that GlobalContext
 * heads runs each of its steps on every error that it is given.
 */
interface ErrorStep {
    fun process(info: ErrorInfo, level: ErrorLevel)
}
