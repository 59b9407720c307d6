/*
 * Stand-in for the framework's reactive gateway request builder (the maker's framework, not
 * served): lib.core.app.center's builder under the names that the settings page calls; every
 * request of the app's NetUtil carries the session.
 */
package lib.platform.common.core.middleware.net.rx.request;

import lib.core.app.center.middleware.net.mtop.request.RequestBuilder;
import lib.core.app.center.middleware.net.mtop.request.parser.ResponseParser;

public class MtopRequestBuilder<T> extends RequestBuilder<T> {
    public MtopRequestBuilder<T> setApiName(String api) {
        setApi(api);
        return this;
    }

    @Override
    public MtopRequestBuilder<T> setParser(ResponseParser<T> parser) {
        super.setParser(parser);
        return this;
    }

    public MtopRequestBuilder<T> setNeedSession(boolean needSession) {
        return this;
    }
}
