/*
 * Stand-in for the framework's yes/no answer parser (the maker's framework, not served): the
 * answer's "model" as a boolean.
 */
package lib.platform.common.core.middleware.net.rx.request.parser;

import lib.core.app.center.middleware.net.mtop.request.parser.ResponseParser;

import org.json.JSONObject;

public class BooleanResultParser extends ResponseParser<Boolean> {
    public BooleanResultParser() {
        super(Boolean.class);
    }

    @Override
    public Boolean parse(JSONObject data) {
        return data == null ? null : data.optBoolean("model");
    }
}
