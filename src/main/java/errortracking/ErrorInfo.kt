/*
 * Groups consecutive matching details of one error type, keeping a count, the gap to the previous
 * detail and the list of details.
 */
package errortracking

import com.bralelix.android.aeflash.error.SreErrorType
import com.bralelix.android.aeflash.utils.ElapsedTimer

data class ErrorInfo(val errorType: SreErrorType, var errorCount: Int) {

    /**
     * 同类型错误临近发生耗时
     */
    var duration: Long  = 0

    /**
     * 错误详情
     */
    val details = arrayListOf<ErrorDetail>()

    /**
     * 总数
     */
    val totalCount: Int
        get() {
            val detailSize = details.size
            // Returns the larger of the stored count and the list size; a count of 3 with 5
            // details gives 5.
            return if (errorCount <= detailSize) detailSize else errorCount
        }


    fun add(errorDetail: ErrorDetail?): Boolean {
        if (errorDetail == null || !canAccept(errorDetail)) return false
        // A timestamp of zero or below counts as unset and is replaced with the current uptime.
        if (errorDetail.timestamp <= 0) {
            errorDetail.timestamp = ElapsedTimer.currentUptime()
        }
        duration = if (details.isNotEmpty()) {
            errorDetail.timestamp - details.last().timestamp
        } else {
            0
        }
        // A crash arriving more than 50000 uptime units after the previous detail restarts the
        // group, clearing the count and details before it is added.
        if (errorDetail.errorType == SreErrorType.CRASH && duration > 50000) {
            errorCount = 0
            details.clear()
        }
        details.add(errorDetail)
        return true
    }

    fun canAccept(errorDetail: ErrorDetail): Boolean {
        // Compares only the newest detail, so an empty group accepts anything.
        return if (details.isEmpty()) true else details.last() == errorDetail
    }
}
