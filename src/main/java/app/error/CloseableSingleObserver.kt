package app.error

import com.bralelix.seller.common.rxjava.ApiBaseException
import com.bralelix.seller.common.rxjava.ApiException
import com.bralelix.service.task.task.BusinessResult
import com.bralelix.service.utils.Logger2

/**
 * A closeable single observer that sorts its failure: onError reads the code, error code and
 * message that a request's exception carries and hands them to onFailure, which passes a server's
 * business error (an ApiException, with the result) on to onBusinessError. Any failure that a
 * subclass does not take there ends in onError with its code and message; unless a subclass
 * handles them, failures are logged.
 */
abstract class CloseableSingleObserver<T> : CloseableKeyedObserver<T>() {
    override fun onError(e: Throwable) {
        if (e is ApiBaseException) {
            onFailure(e, e.code(), e.errorCode(), e.message(), (e as? ApiException)?.response())
        } else {
            onFailure(e, -1, null, e.message, null)
        }
    }

    open fun onFailure(e: Throwable, code: Int, errorCode: String?, message: String?, response: BusinessResult?) {
        if (e is ApiException) {
            onBusinessError(code, errorCode, message, response)
        } else {
            Logger2.logThrowable("CloseableSingleObserver", e)
            onError(code, errorCode, message, response)
        }
    }

    open fun onBusinessError(code: Int, errorCode: String?, message: String?, response: BusinessResult?) {
        onError(code, errorCode, message, response)
    }

    open fun onError(code: Int, errorCode: String?, message: String?, response: BusinessResult?) {
        Logger2.error("CloseableSingleObserver", "request failed $code $errorCode: $message")
    }
}
