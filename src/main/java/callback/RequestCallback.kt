package callback

import app.error.CloseableSingleObserver
import com.bralelix.service.task.task.BusinessResult

/**
 * The product screens' request observer: onSuccess gets the request's model, and a failure of any
 * kind ends in onError with its code, error code and message.
 */
abstract class RequestCallback<T> : CloseableSingleObserver<T>() {

    override fun onError(code: Int, errorCode: String?, message: String?, response: BusinessResult?) {
        onError(code, errorCode, message)
    }

    open fun onError(code: Int, errorCode: String?, message: String?) {
    }

    /**
     * For the callers that take a success without looking at its model.
     */
    open fun onSuccess() {
    }
}
