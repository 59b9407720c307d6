/*
 * Turns a BusinessResult into an onError call on a NoticeCallback, taking the message from the
 * result or, when that is missing, from its exception.
 */
package seller.notice

import app.util2.toErrorString
import com.alibaba.aliexpress.gundam.ocean.exception.GdmBaseException
import com.bralelix.service.task.task.BusinessResult

class NoticeResultDispatcher<DataType> {

    companion object {
        @JvmStatic
        fun <DataType> deliverResult(
            callback: NoticeCallback<DataType>,
            result: BusinessResult
        ) {
            var msg = result.resultMsg
            // 结果信息为空时,改用 GdmBaseException 的信息
            if (msg.isNullOrEmpty()) {

                val throwable = result.exception
                if (throwable is GdmBaseException) {
                    msg = throwable.message
                }
            }
            // The error code comes from toErrorString. msg stays null or empty when the result's
            // own message is empty and its exception is not a GdmBaseException.
            callback.onError(toErrorString(result), msg)
        }
    }
}
