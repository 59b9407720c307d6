package app.error;

import com.bralelix.service.task.task.BusinessResult;

/** The outcome of an API call that ErrorDispatcher hands on: success, or the failure's codes. */
public interface ApiCallback<T> {

    void onSuccess();

    void onFailure(Throwable throwable, int exceptionCode, String errorCode, String message, BusinessResult response);
}
