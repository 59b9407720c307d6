/*
 * Sorts each reported detail into the shared list of groups and passes the affected group to
 * AESreFlash for handling.
 */
package errortracking

import com.bralelix.android.aeflash.AESreFlash
import com.bralelix.android.aeflash.utils.ElapsedTimer

object ErrorReporter {
    internal val errorInfos = arrayListOf<ErrorInfo>()

    /**
     * 上报带具体错误信息的单个错误
     */
    fun report(errorDetail: ErrorDetail) {
        errorDetail.timestamp = ElapsedTimer.currentUptime()
        // Takes the first group whose last detail equals this one; otherwise a new group of the
        // same type is created and added once.
        val errorInfo = errorInfos.firstOrNull { it.canAccept(errorDetail) } ?: ErrorInfo(errorDetail.errorType, 0)
        if (errorInfos.none { it === errorInfo }) errorInfos.add(errorInfo)
        errorInfo.add(errorDetail)
        AESreFlash.instance.handleError(errorInfo)
    }
}
