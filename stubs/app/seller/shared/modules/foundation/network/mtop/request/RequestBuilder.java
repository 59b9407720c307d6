/*
 * Stand-in for the seller-center framework's reactive request builder (the maker's framework, not
 * served): built by lib.core.app.center's (the gateway request through the app's NetUtil, which
 * always sends the session, signed in or not).
 */
package app.seller.shared.modules.foundation.network.mtop.request;

import app.seller.shared.modules.foundation.network.mtop.request.parser.JsonResponseParser;
import io.reactivex.ObservableOnSubscribe;

import java.util.Map;

public class RequestBuilder<T> {
    private final lib.core.app.center.middleware.net.mtop.request.RequestBuilder<T> builder =
            new lib.core.app.center.middleware.net.mtop.request.RequestBuilder<>();

    public RequestBuilder<T> api(String api) {
        builder.setApi(api);
        return this;
    }

    public RequestBuilder<T> params(Map<String, String> params) {
        builder.setParams(params);
        return this;
    }

    public RequestBuilder<T> parser(JsonResponseParser<T> parser) {
        builder.setParser(parser);
        return this;
    }

    public RequestBuilder<T> needLogin(boolean needLogin) {
        return this;
    }

    public RequestBuilder<T> needSession(boolean needSession) {
        return this;
    }

    public ObservableOnSubscribe<T> build() {
        return builder.build();
    }
}
