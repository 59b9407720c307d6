// Stand-in for the hybrid web container's JS bridge result (WindVane): the data of an answer and,
// for an error, its code.
package android.taobao.windvane.jsbridge;

import org.json.JSONException;
import org.json.JSONObject;

public class WVResult {
    private JSONObject data = new JSONObject();
    private String ret;

    public WVResult() {
        this(null);
    }

    public WVResult(String ret) {
        this.ret = ret;
    }

    public void setResult(String ret) {
        this.ret = ret;
    }

    public void setData(JSONObject data) {
        this.data = data == null ? new JSONObject() : data;
    }

    public void addData(String key, String value) {
        try {
            data.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** A JSON object (such as fastjson's, a map) under the key. */
    public void addData(String key, java.util.Map<String, ?> value) {
        try {
            data.put(key, new JSONObject(value));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public String toJsonString() {
        if (ret == null) return data.toString();
        try {
            return new JSONObject(data.toString()).put("ret", ret).toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
