// Stand-in for the hybrid web container's JS bridge result (WindVane): the data of an answer.
package android.taobao.windvane.jsbridge;

import org.json.JSONException;
import org.json.JSONObject;

public class WVResult {
    private final JSONObject data = new JSONObject();

    public void addData(String key, String value) {
        try {
            data.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public String toJsonString() {
        return data.toString();
    }
}
