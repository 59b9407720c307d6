package callback

import app.error.CloseableSingleObserver
import com.bralelix.service.task.task.BusinessResult

/** A request's observer that hears its data, or its failure with the code and message that it carries. */
abstract class BusinessObserver<T> : CloseableSingleObserver<T>() {
    override fun onSuccess(t: T) {}

    override fun onError(code: Int, errorCode: String?, message: String?, response: BusinessResult?) {
        onFailure(code, errorCode, message, response)
    }

    open fun onFailure(code: Int, errorCode: String?, message: String?, response: BusinessResult?) {}
}
