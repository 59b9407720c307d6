package mapper;

import com.bralelix.seller.common.rxjava.ApiBaseException;
import com.bralelix.seller.product.data.model.resp.DataResponse;

import io.reactivex.functions.Function;

/**
 * Reads the data out of a sales API's answer; an answer that reports no success ends the request
 * with its error message.
 */
public class SaleMapFunction<T> implements Function<DataResponse<?>, T> {

    @Override
    @SuppressWarnings("unchecked")
    public T apply(DataResponse<?> response) {
        T data = (T) response.data;
        if (!response.succeed || data == null) {
            throw new ApiBaseException(ModelMapFunction.ERROR_CODE,
                    response.errorMsg != null ? response.errorMsg : response.errorCode);
        }
        return data;
    }
}
