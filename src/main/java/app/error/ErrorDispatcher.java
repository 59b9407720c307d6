/*
 * Logs a throwable, then reduces it to one ApiCallback call. A SuccessApiException counts as
 * success and calls onSuccess. Every other type calls onFailure with an exception code, a string
 * error code, a message and an optional BusinessResult. Only ApiBaseException supplies its own
 * exception code; the other branches pass 1.
 */
package app.error;

import android.util.Log;

import androidx.annotation.NonNull;

import com.bralelix.seller.common.rxjava.ApiBaseException;
import com.bralelix.seller.common.rxjava.ApiException;
import com.bralelix.seller.common.rxjava.ApiLocalException;
import com.bralelix.seller.common.rxjava.HttpException;
import com.bralelix.seller.common.rxjava.SuccessApiException;
import com.bralelix.service.task.task.BusinessResult;

import io.reactivex.exceptions.CompositeException;

import java.util.List;

public class ErrorDispatcher {

    public static <T> void dispatchError(Throwable throwable, @NonNull ApiCallback<T> callback) {
        Log.e("ErrorDispatcher", "", throwable);
        // A composite error is dispatched as its last exception.
        if (throwable instanceof CompositeException) {
            // For composites built as CompositeException(original, deliveryFailure), this selects
            // deliveryFailure.
            List<Throwable> throwables = ((CompositeException) throwable).getExceptions();
            Throwable throwableLast = throwables.get(throwables.size() - 1);
            throwable = throwableLast;
        }
        // Checked first, so this type becomes a success even if it also matches a later branch.
        if (throwable instanceof SuccessApiException) {
            callback.onSuccess();
        } else if (throwable instanceof ApiBaseException) {
            ApiBaseException apiEx = (ApiBaseException) throwable;
            String code = apiEx.errorCode();
            String message = apiEx.message();
            BusinessResult response = null;
            // Only ApiException carries a BusinessResult; other ApiBaseException subtypes pass a
            // null response.
            if (apiEx instanceof ApiException) {
                response = ((ApiException) apiEx).response();
            }
            int exceptionCode = apiEx.exceptionCode();
            callback.onFailure(throwable, exceptionCode, code, message, response);
        } else if (throwable instanceof ApiLocalException) {
            ApiLocalException apiEx = (ApiLocalException) throwable;
            callback.onFailure(throwable, 1, apiEx.code(), apiEx.getMessage(), null);
        } else if (throwable instanceof HttpException) {
            HttpException halfEx = (HttpException) throwable;
            // The HTTP status becomes the string code, e.g. 404 becomes "404".
            callback.onFailure(throwable, 1, String.valueOf(halfEx.code()), halfEx.message(), null);
        } else {
            // No error code can be derived from an unknown throwable, so null is passed with its
            // message.
            callback.onFailure(throwable, 1, null, throwable.getMessage(), null);
        }
    }
}
