/*
 * Callback contract for notice requests; the default onResult forwards every BusinessResult to
 * NoticeResultDispatcher, which reports it through onError.
 */
package seller.notice

import com.bralelix.service.task.task.BusinessResult

interface NoticeCallback<DataType> {

    fun onResult(result: BusinessResult) {
        NoticeResultDispatcher.deliverResult(this, result)
    }

    fun onSuccess(data: DataType)
    fun onError(errorCode: String?, errorMsg: String?)
}
