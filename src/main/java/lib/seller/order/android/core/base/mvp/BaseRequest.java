package lib.seller.order.android.core.base.mvp;

import java.util.HashMap;
import java.util.Map;

/** A gateway call of the order pages: its API, its parameters, and the type its answer's data is read into. */
public class BaseRequest<T> {
    public final String apiName;
    public final Class<T> resultType;
    public final Map<String, String> params = new HashMap<>();

    public BaseRequest(String apiName, Class<T> resultType) {
        this.apiName = apiName;
        this.resultType = resultType;
    }

    public BaseRequest<T> putParam(String key, String value) {
        params.put(key, value == null ? "" : value);
        return this;
    }
}
