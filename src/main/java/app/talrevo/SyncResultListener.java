/*
 * Captures a request's outcome in a Result for blocking callers, passing a null listener so the
 * parent only tracks and monitors.
 */
package app.talrevo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bralelix.service.task.task.BusinessResult;
import com.taobao.message.kit.result.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public final class SyncResultListener<T> extends MtopResponseListener<T> {
    public Result<T> result;

    public SyncResultListener(String apiName, String apiVersion, long startTime) {
        super(null, apiName, apiVersion, startTime);
    }
    @Override
    public void onError(int responseCode, @Nullable String retCode, @Nullable String retMsg, @Nullable BusinessResult businessResult) {
        // The parent reports first; result is set afterwards, with the same "1" default for a
        // missing retCode.
        super.onError(responseCode, retCode, retMsg, businessResult);
        result = Result.error(retCode == null ? String.valueOf(1) : retCode, retMsg);
    }

    @Override
    public void onError(@NonNull Throwable e, int responseCode, @Nullable String retCode, @Nullable String retMsg, @Nullable BusinessResult businessResult) {
        super.onError(e, responseCode, retCode, retMsg, businessResult);
        result = Result.error(retCode == null ? String.valueOf(1) : retCode, retMsg, e instanceof Exception ? (Exception) e : new Exception(e));
    }

    @Override
    public void onSuccess(Object response) {
        super.onSuccess(response);
        // A BaseOutDo response is unwrapped to its data; null data becomes an error with code "1"
        // and "data is empty", even though the parent has already reported success.
        if (response instanceof BaseOutDo) {
            Object data = ((BaseOutDo) response).getData();
            if (data == null) {
                result = Result.error(String.valueOf(1), "data is empty");
            } else {
                result = Result.success((T) data);
            }
        } else {
            // Any other response, such as a raw JSONObject, is stored as is, with an unchecked
            // cast.
            result = Result.success((T) response);
        }
    }

    @Override
    public void onSuccess() {
        super.onSuccess();
        result = Result.success(null);
    }

    /**
     * Null until one of the callbacks has run.
     */
    public Result<T> getResult() {
        return result;
    }
}
