/*
 * A subclass fixes the API and the result type, fills params through putParam, and then calls
 * request, or execute, which does the same. On success and on error answers, the gateway callback
 * first parses the data into the shared result field. It then posts the listener's call to the
 * main thread. A system error skips the parsing.
 */
package lib.seller.order.module.operation.netscene;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.middleware.net.NetUtil;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * One gateway call of the order pages: the API, its parameters, and the answer's data read into
 * result (on an error answer too, where it carries data) before the listener hears of it, on the
 * main thread, since the listeners update the page.
 */
public abstract class OrderNetScene<T> {
    public final String apiName;
    public final Map<String, String> params = new HashMap<>();
    private final Class<T> resultType;
    /**
     * Written on the callback's thread before the listener is posted, so listener code should read
     * it there. It is null until an answer with data arrives, and it keeps the last parsed value
     * from one request to the next.
     */
    public T result;

    protected OrderNetScene(String apiName, Class<T> resultType) {
        this.apiName = apiName;
        this.resultType = resultType;
    }

    public void putParam(String key, Object value) {
        // Every value is stored as text. For example, true becomes "true", 3.5 becomes "3.5", and
        // null becomes "" rather than "null".
        params.put(key, value == null ? "" : String.valueOf(value));
    }

    public void request(final IRemoteBaseListener listener) {
        // The handler is bound to the main looper, so request may be called from any thread.
        final Handler main = new Handler(Looper.getMainLooper());
        NetUtil.sendPostRequest(apiName, "1.0", params, new IRemoteBaseListener() {
            @Override
            public void onSuccess(int requestType, MtopResponse response, BaseOutDo outDo, Object context) {
                // The result is parsed before the post, so it is already set when the listener
                // runs.
                readResult(response);
                main.post(() -> listener.onSuccess(requestType, response, outDo, context));
            }

            @Override
            public void onError(int requestType, MtopResponse response, Object context) {
                readResult(response);
                main.post(() -> listener.onError(requestType, response, context));
            }

            @Override
            public void onSystemError(int requestType, MtopResponse response, Object context) {
                // Nothing is parsed here, so result keeps whatever value it held before.
                main.post(() -> listener.onSystemError(requestType, response, context));
            }
        });
    }

    public void execute(IRemoteBaseListener listener) {
        request(listener);
    }

    private void readResult(MtopResponse response) {
        // An answer without a data body leaves result unchanged instead of clearing it.
        if (response != null && response.getDataJsonObject() != null) {
            result = JSON.parseObject(response.getDataJsonObject().toString(), resultType);
        }
    }
}
