/*
 * Stand-in for the seller-center framework's reactive request builder (the maker's framework, not
 * served): the built source sends the gateway request through the app's NetUtil (its cache first
 * when enabled) and emits each answer's data as the parser reads it, or the answer's error.
 */
package lib.core.app.center.middleware.net.mtop.request;

import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import lib.core.app.center.middleware.net.mtop.request.parser.ResponseParser;

import java.util.Map;

import org.json.JSONObject;

public class RequestBuilder<T> {
    private String api;
    private Map<String, String> params;
    private ResponseParser<T> parser;
    private boolean cacheEnabled;

    public RequestBuilder<T> setApi(String api) {
        this.api = api;
        return this;
    }

    public RequestBuilder<T> setParams(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public RequestBuilder<T> setParser(ResponseParser<T> parser) {
        this.parser = parser;
        return this;
    }

    public RequestBuilder<T> setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
        return this;
    }

    public ObservableOnSubscribe<T> build() {
        final String api = this.api;
        final Map<String, String> params = this.params;
        final ResponseParser<T> parser = this.parser;
        final boolean cacheEnabled = this.cacheEnabled;
        return new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(final ObservableEmitter<T> emitter) {
                NetUtil.request(api, params, cacheEnabled, new AbsMtopCacheResultListener() {
                    @Override
                    public void onCache(JSONObject data) {
                        T result = parser.parse(data);
                        if (result != null) {
                            emitter.onNext(result);
                        }
                    }

                    @Override
                    public void onResponseSuccess(String retCode, String retMsg, JSONObject data) {
                        T result = parser.parse(data);
                        if (result != null) {
                            emitter.onNext(result);
                        }
                        emitter.onComplete();
                    }

                    @Override
                    public void onResponseError(String retCode, String retMsg, JSONObject data) {
                        emitter.tryOnError(new Exception(retMsg));
                    }
                });
            }
        };
    }
}
