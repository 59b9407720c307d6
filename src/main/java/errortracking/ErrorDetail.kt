/*
 * Holds one recorded error of a given type, with its page type, description, log detail,
 * timestamp, reported flag and extra key-value data.
 */
package errortracking

import com.bralelix.android.aeflash.error.SreErrorType
import com.bralelix.android.aeflash.monitor.page.PageType

data class ErrorDetail(val errorType: SreErrorType) {
    /**
     * 页面类型
     */
    var pageType: PageType? = null
        private set

    /**
     * 错误描述信息
     */
    var tag: String = ""

    /**
     * 错误日志详情
     */
    var detail: String = ""

    /**
     * 错误发生时间
     */
    var timestamp: Long = -1

    /**
     * 错误是否已经上报
     */
    var reported: Boolean = false

    /**
     * 扩展信息
     */
    val extras = hashMapOf<String, String>()

    /**
     * Two details match on type and tag. When PageType.isMultiColFrame accepts the page type, the
     * log detail must match as well.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is ErrorDetail) return false
        return if (PageType.isMultiColFrame(pageType)) {
            errorType == other.errorType && tag == other.tag && detail == other.detail
        } else {
            errorType == other.errorType && tag == other.tag
        }
    }

    /**
     * Hashes only type and tag, which both equals branches compare, so equal details always share
     * a hash.
     */
    override fun hashCode(): Int {
        return errorType.hashCode() * 31 + tag.hashCode()
    }
}
