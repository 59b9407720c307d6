/*
 * Sends one POST to the gateway at version "1.0" with the string map in params, and parses the
 * data object of the answer into resultType with fastjson. build() wraps this in a model. Each
 * subscription to loadData sends the call, emits the one parsed value and then completes. A
 * failure answer, a system error or a missing data body ends the stream with an
 * IllegalStateException that names the API. Callers fill params with putParam before a load, and
 * usually before build.
 */
package lib.seller.order.android.core.base.mvp;

import com.alibaba.aliexpress.seller.view.mvp.common.CloneableKvParam;
import com.alibaba.aliexpress.seller.view.mvp.common.NonListContract;
import com.alibaba.fastjson.JSON;
import com.global.seller.center.middleware.net.NetUtil;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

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
        // A null value is stored as "", so the map holds no nulls and the key is still sent. For
        // example, putParam("orderId", null) sends orderId with an empty value.
        params.put(key, value == null ? "" : value);
        // Returns this so that calls can be chained, as LogisticsTrackRequestBuilder does after
        // its constructor call.
        return this;
    }

    /** This request as the model that the other version's presenters load: each load sends it once. */
    public NonListContract.Model<T> build() {
        return new NonListContract.Model<T>() {
            @Override
            public Observable<T> loadData() {
                // Observable.create defers the work, so nothing is sent until a subscriber
                // arrives, and each subscriber sends its own request. The params field is read at
                // that moment, so putParam calls made after build still reach later loads.
                return Observable.create(emitter -> NetUtil.sendPostRequest(apiName, "1.0", params, new IRemoteBaseListener() {
                    @Override
                    public void onSuccess(int requestType, MtopResponse response, BaseOutDo outDo, Object context) {
                        // A success with no data body becomes an error, because RxJava does not
                        // allow onNext(null).
                        if (response == null || response.getDataJsonObject() == null) {
                            emitter.onError(new IllegalStateException("No data: " + apiName));
                            return;
                        }
                        emitter.onNext(JSON.parseObject(response.getDataJsonObject().toString(), resultType));
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(int requestType, MtopResponse response, Object context) {
                        emitter.onError(new IllegalStateException("Failed: " + apiName));
                    }

                    @Override
                    public void onSystemError(int requestType, MtopResponse response, Object context) {
                        // A system error is passed to onError, so subscribers see it with the same
                        // "Failed" message.
                        onError(requestType, response, context);
                    }
                }));
            }

            @Override
            public CloneableKvParam getClonedQueryParams() {
                // Returns a new, empty param object on every call.
                return new CloneableKvParam();
            }
        };
    }
}
