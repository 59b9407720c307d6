package app.mocktime;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Carries the ZenlaRex callback and the JSON sent back. toString gives rawResult when it is set,
 * otherwise data.
 */
public class BridgeResult {
    public WVCallBackContext callback = null;//调用的网络的回调
    public boolean apiSuccess = false;//标识接口数据是否调用成功
    public JSONObject data = new JSONObject();//json object 数据，所有的数据和stat存储都放在这个里面
    public String rawResult = null;//raw string 数据，非空时 toString 直接返回它

    public BridgeResult() {

    }

    /**
     * Add a key-value pair to bridge result
     */
    public void putString(String key, String value) {
        // A null key or value is ignored and nothing is stored.
        if (key != null && value != null) {
            try {
                data.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Add a key-value pair to bridge result
     */
    public void putArray(String key, JSONArray value) {
        // Same null rule as putString.
        if (key != null && value != null) {
            try {
                data.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String toString() {
        return rawResult != null ? rawResult : data.toString();
    }

    public BridgeResult(WVCallBackContext callback) {
        super();
        this.callback = callback;
    }

    public WVCallBackContext getCallback() {
        return callback;
    }

    public boolean isApiSuccess() {
        return apiSuccess;
    }


    /**
     * A null argument keeps the current object. Otherwise all values put earlier are replaced.
     */
    public void setData(org.json.JSONObject data) {
        if (null != data) {
            this.data = data;
        }
    }

    public void setApiSuccess(boolean apiSuccess) {
        this.apiSuccess = apiSuccess;
    }
}
