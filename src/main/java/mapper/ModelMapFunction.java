package mapper;

import com.bralelix.seller.common.rxjava.ApiBaseException;
import com.bralelix.seller.product.data.model.resp.Response;

import io.reactivex.functions.Function;

/**
 * Reads the model out of a product API's answer; an answer that reports no success, or holds no
 * model, ends the request with its error code and text.
 */
public class ModelMapFunction<T> implements Function<Response<?>, T> {
    public static final int ERROR_CODE = -1;

    @Override
    @SuppressWarnings("unchecked")
    public T apply(Response<?> response) {
        T model = (T) response.model;
        if (!response.success || model == null) {
            String message = response.appErrorCode == null ? null
                    : response.appErrorCode.text != null ? response.appErrorCode.text : response.appErrorCode.code;
            throw new ApiBaseException(ERROR_CODE, message);
        }
        return model;
    }
}
