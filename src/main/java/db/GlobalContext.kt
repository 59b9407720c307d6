package db

import com.bralelix.android.aeflash.error.ErrorLevel
import errors.ErrorListener
import errortracking.ErrorInfo

/**
 * The head of one error type's handling chain: an error goes to its listener first, then through
 * the steps in the order they were chained.
 */
class GlobalContext(private val listener: ErrorListener) {

    private val steps = ArrayList<ErrorStep>()

    fun chain(step: ErrorStep): GlobalContext {
        steps.add(step)
        return this
    }

    fun dispatch(info: ErrorInfo, level: ErrorLevel) {
        listener.onError(info, level)
        steps.forEach { it.process(info, level) }
    }
}
