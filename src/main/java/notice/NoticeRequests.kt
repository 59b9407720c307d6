/*
 * Issues notice list, menu and mark-all-read requests built by NoticeRequestFactory and routes
 * each asynchronous BusinessResult to a NoticeCallback. Each handler calls onSuccess only when the
 * result succeeded and its data has the expected type; list and menu also require a non-null
 * result field. Otherwise the raw BusinessResult goes to onResult. List and menu outcomes are also
 * reported to NoticeResultReporter. Every handler runs inside runCatching, so anything thrown
 * there, including by the callback, is swallowed.
 */
package notice

import com.bralelix.seller.android.notice.pojo.NoticeListResult
import com.bralelix.seller.android.notice.pojo.NoticeMakeAllReadResult
import com.bralelix.seller.android.notice.pojo.NoticeMenuResult
import com.bralelix.service.task.task.BusinessResult
import app.error.ErrorUtils
import app.notice.tracking.NoticeResultReporter
import app.util2.getErrorMessage
import app.util2.toErrorString
import seller.notice.NoticeCallback
import seller.notice.NoticeListRequest
import seller.notice.NoticeMenuRequest
import seller.notice.NoticeRequestFactory

class NoticeRequests {
    fun fetchNoticeList(categoryId: String, subCategoryId: String, startTime: String, unRead: String?, callback: NoticeCallback<NoticeListResult>?) {
        // A null unRead is sent as "false", so the request always carries the flag.
        val unReadFlag = unRead ?: "false"
        val request = NoticeRequestFactory.messageListRequest(categoryId, subCategoryId, startTime, unReadFlag)
        // The request is captured so the handler can report outcomes under its apiName.
        request.execute { businessResult -> onNoticeListResult(request, callback, businessResult) }
    }

    private fun onNoticeListResult(request: NoticeListRequest, callback: NoticeCallback<NoticeListResult>?, result: BusinessResult) {
        runCatching {
            result.data
            result.isSuccessful
            val data = result.data
            // On failure or missing data, any exception attached to the result is reported and
            // logged before the callback is answered below.
            if (!result.isSuccessful || data == null) {
                val throwable = result.exception
                if (throwable != null) {
                    ErrorUtils.reportError(throwable)
                }
                if (throwable != null) {
                    ErrorUtils.logError(throwable)
                }
                throwable?.message ?: result.resultMsg
            }
            val businessResult = result.data
            // A successful NoticeListResult whose result field is null is still treated as an
            // error and goes to onResult.
            if (result.isSuccessful && businessResult is NoticeListResult && businessResult.result != null) {
                NoticeResultReporter.reportListSuccess(request.apiName)
                callback?.onSuccess(result.data as NoticeListResult)
            } else {
                // The error code comes from the NoticeListResult when the data has that type;
                // otherwise it is derived from the whole BusinessResult, for example when data is
                // null.
                val errorCode = if (businessResult is NoticeListResult) businessResult.errorCode.toString() else toErrorString(result)
                NoticeResultReporter.reportListError(request.apiName, errorCode, getErrorMessage(result))
                callback?.onResult(result)
            }
        }
    }

    fun fetchNoticeMenu(callback: NoticeCallback<NoticeMenuResult>?) {
        val request = NoticeRequestFactory.menuRequest()
        request.execute { businessResult -> onNoticeMenuResult(request, callback, businessResult) }
    }

    private fun onNoticeMenuResult(request: NoticeMenuRequest, callback: NoticeCallback<NoticeMenuResult>?, result: BusinessResult) {
        runCatching {
            val businessResult = result.data
            // Same success rule as the list, but failures here only go to NoticeResultReporter and
            // the callback, without exception reporting.
            if (result.isSuccessful && businessResult is NoticeMenuResult && businessResult.result != null) {
                NoticeResultReporter.reportMenuSuccess(request.apiName)
                callback?.onSuccess(result.data as NoticeMenuResult)
            } else {
                val errorCode = if (businessResult is NoticeMenuResult) businessResult.errorCode.toString() else toErrorString(result)
                NoticeResultReporter.reportMenuError(request.apiName, errorCode, getErrorMessage(result))
                callback?.onResult(result)
            }
        }
    }

    fun markAllRead(categoryId: String, subCategoryId: String, callback: NoticeCallback<NoticeMakeAllReadResult>?) {
        val request = NoticeRequestFactory.makeAllReadRequest(categoryId, subCategoryId)
        request.execute { businessResult -> onMakeAllReadResult(callback, businessResult) }
    }

    private fun onMakeAllReadResult(callback: NoticeCallback<NoticeMakeAllReadResult>?, result: BusinessResult) {
        runCatching {
            // Only success and the data type are checked here: there is no result-field check and
            // no reporting to NoticeResultReporter.
            if (result.isSuccessful && result.data is NoticeMakeAllReadResult) {
                callback?.onSuccess(result.data as NoticeMakeAllReadResult)
            } else {
                callback?.onResult(result)
            }
        }
    }
}
