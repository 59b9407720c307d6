/*
 * Sends one request and delivers its answer to a callback. The setters fill fields and return the
 * task for chaining; execute then captures them and posts the request with version "1.0". Success
 * and failure both parse the response data into the request's result type and pass it through the
 * mapper when one is set. The callback then runs on the main thread, but only while the fragment
 * is active. System errors take the error path.
 */
package lib.seller.order.android.core.base;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.bralelix.seller.android.order.mvp.common.CloneableKvParam;
import com.global.seller.center.middleware.net.NetUtil;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import lib.seller.order.android.core.base.mvp.BaseRequest;
import lib.seller.order.android.core.base.mvp.ResultMapper;
import lib.seller.order.android.core.base.mvp.SimpleCallback;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Sends one request of an order page and hands its answer (read into the request's type, then
 * through the mapper when there is one) to the callback on the main thread, while the page is
 * still there.
 */
public class RequestTask {
    /**
     * Checked at delivery time, on the main thread.
     */
    private final BaseOrderFragment fragment;
    private BaseRequest<?> request;
    private SimpleCallback<Object> callback;
    /**
     * callback() does not clear this, so after callbackWithMapper a later callback() keeps the
     * earlier mapper.
     */
    private ResultMapper<Object, Object> mapper;

    RequestTask(BaseOrderFragment fragment) {
        this.fragment = fragment;
    }

    public RequestTask request(BaseRequest<?> request) {
        this.request = request;
        return this;
    }

    /**
     * The cast drops the type, so the callback must accept whatever read returns: the request's
     * result type, or the mapper's output.
     */
    @SuppressWarnings("unchecked")
    public RequestTask callback(SimpleCallback<?> callback) {
        this.callback = (SimpleCallback<Object>) callback;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <R, F> RequestTask callbackWithMapper(SimpleCallback<R> callback, ResultMapper<R, F> mapper) {
        this.callback = (SimpleCallback<Object>) callback;
        this.mapper = (ResultMapper<Object, Object>) mapper;
        return this;
    }

    public void execute() {
        // Copies the fields into final locals. Changing the task after execute does not affect the
        // request in flight, and the listener's lambdas can capture them.
        final BaseRequest<?> request = this.request;
        final SimpleCallback<Object> callback = this.callback;
        final ResultMapper<Object, Object> mapper = this.mapper;
        final Handler main = new Handler(Looper.getMainLooper());
        // A new, empty parameter object for each execute, shared by both outcomes.
        final CloneableKvParam params = new CloneableKvParam();
        // request must be set first; a null request fails here.
        NetUtil.sendPostRequest(request.apiName, "1.0", request.params, new IRemoteBaseListener() {
            @Override
            public void onSuccess(int requestType, MtopResponse response, BaseOutDo outDo, Object context) {
                // Parsing and mapping run on the network callback's thread; only the delivery is
                // posted to the main thread.
                Object data = read(response, request, mapper);
                main.post(() -> {
                    // The check runs when the posted task runs, so a page that closes between the
                    // answer and the delivery gets nothing.
                    if (callback != null && fragment.isActive()) {
                        callback.onSuccess(data, params);
                    }
                });
            }

            @Override
            public void onError(int requestType, MtopResponse response, Object context) {
                // Error responses are parsed too, so the callback can see an error body or null.
                Object data = read(response, request, mapper);
                main.post(() -> {
                    if (callback != null && fragment.isActive()) {
                        callback.onError(data, params);
                    }
                });
            }

            @Override
            public void onSystemError(int requestType, MtopResponse response, Object context) {
                // System errors are sent through the same path as ordinary errors.
                onError(requestType, response, context);
            }
        });
    }

    private static Object read(MtopResponse response, BaseRequest<?> request, ResultMapper<Object, Object> mapper) {
        Object data = null;
        // With no response or no data section, data stays null and is still passed to the mapper,
        // so a mapper must accept null.
        if (response != null && response.getDataJsonObject() != null) {
            // The org.json data is turned back into text and parsed with fastjson into the
            // request's result class.
            data = JSON.parseObject(response.getDataJsonObject().toString(), request.resultType);
        }
        return mapper == null ? data : mapper.convert(data);
    }
}
