/*
 * Stand-in for the seller-center framework's response parser (the maker's framework, not served):
 * a gateway answer's data read into the given class, as lib.core.app.center's parser does.
 */
package app.seller.shared.modules.foundation.network.mtop.request.parser;

import lib.core.app.center.middleware.net.mtop.request.parser.ResponseParser;

public class JsonResponseParser<T> extends ResponseParser<T> {
    public JsonResponseParser(Class<T> type) {
        super(type);
    }
}
