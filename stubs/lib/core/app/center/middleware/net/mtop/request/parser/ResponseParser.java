/*
 * Stand-in for the seller-center framework's response parser (the maker's framework, not served):
 * a gateway answer's data read into the given class by fastjson.
 */
package lib.core.app.center.middleware.net.mtop.request.parser;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

public class ResponseParser<T> {
    private final Class<T> type;

    public ResponseParser(Class<T> type) {
        this.type = type;
    }

    public T parse(JSONObject data) {
        return data == null ? null : JSON.parseObject(data.toString(), type);
    }
}
